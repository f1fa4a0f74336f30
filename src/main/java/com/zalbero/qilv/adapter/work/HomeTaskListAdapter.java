/*
 * Supplies the home task list layout for string items; convert binds nothing from the string, so
 * each row stays as inflated.
 */
package com.zalbero.qilv.adapter.work;

import com.zalbero.qilv.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeTaskListAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

    public HomeTaskListAdapter() {
        super(R.layout.adapter_home_task_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {

    }
}
