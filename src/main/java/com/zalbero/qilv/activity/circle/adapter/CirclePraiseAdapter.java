/*
 * Lists who praised a circle post, one row per CirclePraiseListBean, with an avatar loaded through
 * Glide from the full image URL, the nickname and a formatted date. The company-logo drawable
 * serves as both placeholder and error image.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CirclePraiseListBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CirclePraiseAdapter extends BaseQuickAdapter<CirclePraiseListBean,BaseViewHolder> {
    public CirclePraiseAdapter(){
        super(R.layout.item_circle_praise);
    }
    @Override
    protected void convert(BaseViewHolder helper, CirclePraiseListBean item) {
        Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar())).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo).error(R.drawable.icon_default_company_logo).centerCrop().dontAnimate()).into((ImageView) helper.getView(R.id.item_circle_praise_civ));
        // Appending "000" multiplies the time string's numeric value by 1000, so "123" becomes
        // "123000", before getStandardDate2 formats it.
        helper.setText(R.id.item_circle_praise_tvname,item.getNickname()).setText(R.id.item_circle_praise_tvdate, BaseMethod.getStandardDate2(item.getInputtime() + "000"));
    }
}
