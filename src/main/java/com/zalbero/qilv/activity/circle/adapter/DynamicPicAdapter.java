package com.zalbero.qilv.activity.circle.adapter;

/**
 * 动态的图片宫格，单元格与 QuizCommentImageAdapter 相同。
 * isNine 为 true 时最多显示 9 张，超出时点第 9 张进入动态详情。
 */
public class DynamicPicAdapter extends QuizCommentImageAdapter {
    private boolean isNine;

    public DynamicPicAdapter(boolean isNine) {
        this.isNine = isNine;
    }

    @Override
    public int getCount() {
        return isNine ? Math.min(super.getCount(), 9) : super.getCount();
    }
}
