/*
 * BaseQuickAdapter of ProductBriefBean pictures. Each row loads its url through
 * BaseContent.getCompleteImageUrl, center-cropped, with no animation and default_pic as
 * placeholder. The item_pic_view shows on every row except the last. Each bind also logs the full
 * image address.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ProductBriefBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ItemCompanyProductBriefPicAdapter extends BaseQuickAdapter<ProductBriefBean,BaseViewHolder> {
    public ItemCompanyProductBriefPicAdapter() {
        super(R.layout.item_productbrief_pic_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBriefBean item) {
                Glide.with(mContext)
                        .load(BaseContent.getCompleteImageUrl(item.getUrl()))
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(R.drawable.default_pic)
                                .centerCrop())
                        .into((ImageView)helper.getView(R.id.item_productbrief_pic_img));
          // Example: with three items, positions 0 and 1 show item_pic_view and position 2 hides
          // it.
          helper.setVisible(R.id.item_pic_view , !(helper.getAdapterPosition() == getData().size()-1));
        LogUtils.e("===========",BaseContent.getCompleteImageUrl(item.getUrl()));
    }
}
