/*
 * Shows product-brief rows in a BaseQuickAdapter list, each one either a text block or a nested
 * picture grid, chosen by the bean's type.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.TextUtils;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ProductBriefBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CompanyProductBriefAdapter extends BaseQuickAdapter<ProductBriefBean, BaseViewHolder> {

    public CompanyProductBriefAdapter() {
        super(R.layout.item_productbrief_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBriefBean item) {
        // Type "1" shows the text and hides the picture container. Type "2" does the reverse and
        // builds a fresh ProductPicAdapter for the nested list on every bind. Any other type
        // leaves both views as the recycled row last had them.
        if (TextUtils.equals("1", item.getType())) {
            helper.setVisible(R.id.item_productbrief_tv, true)
                    .setVisible(R.id.rv_parent, false);
            helper.setText(R.id.item_productbrief_tv, item.getText());
        } else if (TextUtils.equals("2", item.getType())) {
            helper.setVisible(R.id.item_productbrief_tv, false)
                    .setVisible(R.id.rv_parent, true);
            ProductPicAdapter mAdapter = new ProductPicAdapter();
            helper.setAdapter(R.id.item_productbrief_rv, mAdapter);
            mAdapter.setData(item.getGridList());
        }
    }
}
