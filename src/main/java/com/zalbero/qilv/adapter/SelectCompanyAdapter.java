/*
 * Binds circles into a selection list, drawing each circle's name beside a round avatar made of
 * text rather than an image. The avatar shows the last two characters of the name on a fill color
 * chosen by the row's position.
 */
package com.zalbero.qilv.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.view.CircleTextImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectCompanyAdapter extends BaseQuickAdapter<CircleListBean, BaseViewHolder> {

    public SelectCompanyAdapter() {
        super(R.layout.item_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleListBean item) {
        helper.setText(R.id.tv_name, item.getCircleName());
        CircleTextImageView  imageView = helper.getView(R.id.civ_head);
        String text = item.getCircleName();
        if (!TextUtils.isEmpty(text)) {
            // substring keeps the last two characters, e.g. "ABCD" shows "CD". A one-character
            // name shows itself, and an empty or null name leaves the avatar text as it was.
            if (text.length() > 1) {
                imageView.setText(text.substring(text.length() - 2));
            } else {
                imageView.setText(text);
            }
        }
        imageView.setTextColor(Color.WHITE);
        // Fill colors cycle every five rows by adapter position: position 7 gives 7 % 5 = 2, which
        // selects the third color.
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
