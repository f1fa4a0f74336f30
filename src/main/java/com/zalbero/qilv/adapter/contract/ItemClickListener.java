/*
 * Callbacks a parent row uses to ask its adapter to insert or remove that parent's child block.
 */
package com.zalbero.qilv.adapter.contract;

import com.zalbero.qilv.bean.DataBean;

public interface ItemClickListener {
    void onExpandChildren(DataBean bean);

    void onHideChildren(DataBean bean);
}
