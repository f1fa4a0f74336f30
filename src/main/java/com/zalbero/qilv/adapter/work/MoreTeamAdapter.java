/*
 * Binds each CircleListBean to a row with a logo, the circle name and a join time, and clears two
 * other text views. The logo is loaded from the completed image URL with a placeholder. When the
 * bean has no logo URL, the same circle view instead shows the last two characters of the name.
 * Its fill is one of five colors picked by row position.
 */
package com.zalbero.qilv.adapter.work;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.view.CircleTextImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MoreTeamAdapter extends BaseQuickAdapter<CircleListBean,BaseViewHolder>{
    public MoreTeamAdapter() {
        super(R.layout.adapter_customer_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, CircleListBean item) {
        Glide.with(mContext)
                .load(BaseContent.getCompleteImageUrl(item.getLogoUrl()))
                .apply(GlideUtils.defOptions()
                        .placeholder(R.drawable.icon_single)
                        .dontAnimate())
                .into((ImageView) holder.getView(R.id.img_customer_thumb));

        holder.setText(R.id.tv_circle_name,item.getCircleName());
        holder.setText(R.id.tv_name,"");
        // Three zeros are appended before formatting, so an input time of "12345" reaches
        // getStandardDate2 as "12345000"; an empty input time leaves the text blank.
        holder.setText(R.id.tv_time,TextUtils.isEmpty(item.getInputtime())?"":"加入时间: "+ BaseMethod.getStandardDate2(item.getInputtime()+"000"));
        holder.setText(R.id.tv_lawyer_name,"");

        if(TextUtils.isEmpty(item.getLogoUrl())){

            CircleTextImageView imageView=holder.getView(R.id.img_customer_thumb);

            String name = item.getCircleName();

            // Loading an empty string into the same view replaces the logo request started above
            // for it.
            Glide.with(mContext).load("").into(imageView);
            if (!TextUtils.isEmpty(name)) {
                if (name.length() > 1) {
                    // A name of two or more characters shows its last two, so "ABCD" shows "CD"; a
                    // one-character name shows as is.
                    imageView.setText(name.substring(name.length() - 2));
                } else {
                    imageView.setText(name);
                }
            }

            imageView.setTextColor(Color.WHITE);
            // Position 7 gives 7 % 5 = 2, the third color. A negative position leaves a negative
            // remainder that matches no case, so the earlier fill stays.
            switch (holder.getAdapterPosition() % 5){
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
