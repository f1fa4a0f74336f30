/*
 * Binds circle entries to customer rows: the name with a paid or unpaid icon on its right, the
 * manager and main lawyer names, and for paid circles the membership expiry. A round text avatar
 * shows the first two characters of the circle name on a fixed blue fill.
 */
package com.zalbero.qilv.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.view.CircleTextImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CustomerListAdapter extends BaseQuickAdapter<CircleListBean, BaseViewHolder> {

    public CustomerListAdapter() {
        super(R.layout.adapter_customer_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleListBean item) {
        String isPay = item.getIspay();
        String vipdate = item.getVipdate();
        // Keeps only the text before the last space, dropping a trailing time part; getVipdate
        // must not return null, as contains is called on it.
        if (vipdate.contains(" "))
            vipdate = item.getVipdate().substring(0, item.getVipdate().lastIndexOf(" "));
        helper.setText(R.id.tv_circle_name, item.getCircleName());

        TextView textView = helper.getView(R.id.tv_circle_name);
        if ("1".equals(isPay)) {//判断是否表示付费会员
            // The expiry text is still set below for every row, but it is visible only when ispay
            // is exactly "1".
            helper.setVisible(R.id.tv_time, true);
            Drawable drawable =textView.getContext().getResources().getDrawable(R.mipmap.alpay);
            // setCompoundDrawables draws only drawables whose bounds are already set, so the
            // bounds are given from the drawable's minimum size.
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null,null, drawable,null);
        } else {
            Drawable drawable =textView.getContext().getResources().getDrawable(R.mipmap.unmoney);
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null,null, drawable,null);
            helper.setVisible(R.id.tv_time, false);
        }


        helper.setText(R.id.tv_name, String.format("管理员:%s", item.getFullName()));
        helper.setText(R.id.tv_time, "会员到期时间:" + vipdate);
        helper.setText(R.id.tv_lawyer_name, "主律师:" + item.getMainLawyerName());
        CircleTextImageView imageView = helper.getView(R.id.img_customer_thumb);
        String circleName = item.getCircleName();
        // Takes the first two characters, unlike ChangeHeadAdapter's last two. An empty name
        // leaves a reused view's previous text in place.
        if (!TextUtils.isEmpty(circleName)) {
            if (circleName.length() > 1) {
                imageView.setText(circleName.substring(0, 2));
            } else {
                imageView.setText(circleName);
            }
        }

        imageView.setTextColor(Color.WHITE);
        imageView.setFillColor(Color.parseColor("#5999FF"));

    }
}
