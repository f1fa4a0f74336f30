/*
 * Binds one follower row: nickname, a follow-state label that is also a child-click target, and a
 * round avatar loaded by Glide from the completed image URL with a default-head placeholder.
 */
package com.zalbero.qilv.adapter.mine;

import android.text.TextUtils;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.bean.mine.MyLikeSBean;
import com.zalbero.qilv.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 粉丝列表：头像、昵称和关注按钮
 */
public class MyLikesAdapter extends BaseQuickAdapter<MyLikeSBean, BaseViewHolder> {

    public MyLikesAdapter() {
        super(R.layout.item_my_likes);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLikeSBean item) {
        // Label cases: isFocus "1" with isFocusMe "1" gives 互相关注, and isFocus "1" alone gives 已关注.
        // Anything else, null included, keeps + 关注.
        String focus = "+ 关注";
        if (TextUtils.equals("1", item.getIsFocus())) {
            focus = TextUtils.equals("1", item.getIsFocusMe()) ? "互相关注" : "已关注";
        }
        // The label view is registered for child clicks, so following or unfollowing is left to
        // the adapter's child-click listener.
        helper.setText(R.id.tv_mylike_name, item.getNickname())
                .setText(R.id.tv_mylike_isLike, focus)
                .addOnClickListener(R.id.tv_mylike_isLike);
        Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar())).apply(new RequestOptions().placeholder(R.drawable.default_head_img).dontAnimate()).into((CircleImageView) helper.getView(R.id.iv_mylike_avatar));
    }
}
