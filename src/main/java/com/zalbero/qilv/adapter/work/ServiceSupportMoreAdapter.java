/*
 * Shows each service entry from the given list as a row holding only its name.
 */
package com.zalbero.qilv.adapter.work;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.work.ServiceListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ServiceSupportMoreAdapter extends BaseQuickAdapter<ServiceListBean,BaseViewHolder> {
    public ServiceSupportMoreAdapter(List<ServiceListBean> data) {
        super(R.layout.item_support_more ,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceListBean item) {
        helper.setText(R.id.support_more_text,item.getName());

    }
}
