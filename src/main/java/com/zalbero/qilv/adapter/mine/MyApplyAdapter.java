/*
 * Supplies one item_my_apply row per MyApplyBean, with BaseQuickAdapter holding the list given to
 * the constructor.
 */
package com.zalbero.qilv.adapter.mine;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.mine.MyApplyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我报名的：每条报名一行
 */
public class MyApplyAdapter extends BaseQuickAdapter<MyApplyBean, BaseViewHolder> {

    public MyApplyAdapter(List<MyApplyBean> data) {
        super(R.layout.item_my_apply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyApplyBean item) {

    }
}
