/*
 * Binds CircleListBeanTwo rows with the circle name, a formatted latest time, and a two-character
 * text avatar on a fixed blue fill. A red dot marks unread rows.
 */
package com.zalbero.qilv.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBeanTwo;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.view.CircleTextImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CustomerListAdapterTwo extends BaseQuickAdapter<CircleListBeanTwo, BaseViewHolder> {

    public CustomerListAdapterTwo() {
        super(R.layout.adapter_customer_list_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleListBeanTwo item) {
        helper.setText(R.id.tv_circle_name, item.getCircleName());
        // Appending "000" multiplies the numeric string by 1000 before getStandardDate2 formats
        // it; "1500" becomes "1500000". An empty time shows as blank.
        helper.setText(R.id.tv_time, TextUtils.isEmpty(item.getNewtime()) ? ""
                : BaseMethod.getStandardDate2(item.getNewtime() + "000"));
        CircleTextImageView imageView = helper.getView(R.id.img_customer_thumb);
        String circleName = item.getCircleName();
        // Names of two or more characters show their first two; an empty name sets no text, so a
        // reused avatar keeps its old letters.
        if (!TextUtils.isEmpty(circleName)) {
            if (circleName.length() > 1) {
                imageView.setText(circleName.substring(0, 2));
            } else {
                imageView.setText(circleName);
            }
        }

        imageView.setTextColor(Color.WHITE);
        imageView.setFillColor(Color.parseColor("#5999FF"));

        // isread为0时显示红点
        boolean isUnread = item.getIsread() == 0;
        helper.setVisible(R.id.item_msg_red_dot, isUnread);
    }
}
