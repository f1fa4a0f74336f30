/*
 * Plain RecyclerView holder, used as the common holder type for ExpandRecyclerAdapter's parent and
 * child rows.
 */
package com.zalbero.qilv.adapter.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

}
