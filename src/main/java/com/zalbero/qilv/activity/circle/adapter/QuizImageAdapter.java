package com.zalbero.qilv.activity.circle.adapter;

/**
 * 问题（任务）图片宫格，与回答的图片宫格 QuizCommentImageAdapter 相同
 */
public class QuizImageAdapter extends QuizCommentImageAdapter {
}
