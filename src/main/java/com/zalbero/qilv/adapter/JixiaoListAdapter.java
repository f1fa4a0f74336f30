/*
 * Binds CircleListBean rows into the customer-list layout, showing each circle's logo and name.
 */
package com.zalbero.qilv.adapter;

import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.utils.GlideUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class JixiaoListAdapter extends BaseQuickAdapter<CircleListBean, BaseViewHolder> {


    public JixiaoListAdapter() {
        super(R.layout.adapter_customer_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleListBean item) {
        // The logo path is expanded to a full URL before loading, and the discover logo shows as a
        // placeholder while it loads.
        Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getLogoUrl()))
                .apply(GlideUtils.defOptions().placeholder(R.drawable.logo_discover).dontAnimate())
                .into((ImageView) helper.getView(R.id.img_customer_thumb));
        helper.setText(R.id.tv_circle_name, item.getCircleName());
    }
}
