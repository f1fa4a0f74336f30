/*
 * Renders each comment as one line of nickname, full-width colon and content, with the nickname
 * and colon tinted in the primary color through a span. A null or empty nickname or content
 * becomes an empty string, so the line still builds.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.utils.UIUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 动态下的评论列表，每行显示“昵称：内容”，昵称着色
 */
public class DynamicCommentAdapter extends BaseQuickAdapter<CommentUsersBean, BaseViewHolder> {

    public DynamicCommentAdapter() {
        super(R.layout.item_dynamic_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentUsersBean item) {
        String nickname = TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname();
        SpannableString span = new SpannableString(nickname + "：" + (TextUtils.isEmpty(item.getContent()) ? "" : item.getContent()));
        // The span ends at nickname.length() + 1 so that it covers the colon. With nickname "Li"
        // the first 3 characters are colored; with an empty nickname only the colon is.
        span.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.colorPrimary)), 0, nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.item_dynamic_comment_tv, span);
    }
}
