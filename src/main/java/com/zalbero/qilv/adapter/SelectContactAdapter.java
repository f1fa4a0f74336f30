/*
 * Binds members into a selection list. Each row shows the full name, a selected mark driven by
 * isSelect, and a round avatar. A member with an avatar path gets the image loaded through Glide.
 * A member without one gets text initials on a colored fill instead, using the last two characters
 * of the name and a five-color cycle by row position.
 */
package com.zalbero.qilv.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.view.CircleTextImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectContactAdapter extends BaseQuickAdapter<MembersDetailBean, BaseViewHolder> {


    public SelectContactAdapter() {
        super(R.layout.item_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, MembersDetailBean item) {
        helper.setText(R.id.tv_name, item.getFullName());
        // The mark follows isSelect on every bind, so a row reflects the bean's flag whenever it
        // is rebound.
        helper.setVisible(R.id.img_select,item.isSelect());
        CircleTextImageView imageView = helper.getView(R.id.civ_head);
        // TextUtils.isEmpty treats both null and empty as empty, so either kind of avatar path
        // selects the initials branch.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar())).apply(new RequestOptions().placeholder(R.drawable.icon_single).dontAnimate()).into((CircleTextImageView) helper.getView(R.id.civ_head));
        }else {
            Glide.with(mContext).load("").into(imageView);
            String text = item.getFullName();
            if (!TextUtils.isEmpty(text)) {
                if (text.length() > 1) {
                    // e.g. "ABCD" shows "CD"; a one-character name shows itself, and an empty name
                    // leaves the text unchanged.
                    imageView.setText(text.substring(text.length() - 2));
                } else {
                    imageView.setText(text);
                }
            }
            imageView.setTextColor(Color.WHITE);
            // Position 12 gives 12 % 5 = 2, which selects the third fill color.
            switch (helper.getAdapterPosition() % 5) {
                case 0:
                    imageView.setFillColor(Color.parseColor("#16c294"));
                    break;
                case 1:
                    imageView.setFillColor(Color.parseColor("#5999FF"));
                    break;
                case 2:
                    imageView.setFillColor(Color.parseColor("#f9d73a"));
                    break;
                case 3:
                    imageView.setFillColor(Color.parseColor("#d188e2"));
                    break;
                case 4:
                    imageView.setFillColor(Color.parseColor("#f7b45d"));
                    break;
            }
        }
    }
}
