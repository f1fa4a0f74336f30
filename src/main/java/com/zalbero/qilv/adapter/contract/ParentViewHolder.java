/*
 * Binds a group row's name and decides, at tap time, whether to show or hide its child row by
 * checking the adapter's view type one position below. The listener does the actual insert or
 * removal; this holder only picks which call to make.
 */
package com.zalbero.qilv.adapter.contract;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.DataBean;

/**
 * Parent row: shows the group name. A tap inserts the child row, or removes it when the row below
 * is already this parent's child row.
 */
public class ParentViewHolder extends BaseViewHolder {

    private Context mContext;
    private View view;
    private TextView parentLeftText;

    public ParentViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        this.view = itemView;
    }

    public void bindView(final DataBean bean, int pos, final ItemClickListener listener) {
        parentLeftText = (TextView) view.findViewById(R.id.parent_left_text);
        parentLeftText.setText(bean.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item view must sit directly inside a RecyclerView. The position is read at
                // click time, so it reflects rows inserted or removed since binding.
                RecyclerView.Adapter adapter = ((RecyclerView) view.getParent()).getAdapter();
                int next = getAdapterPosition() + 1;
                // View type 1 below means the child row is already showing, so it is hidden. On
                // the last row, next equals the item count and the group expands.
                if (next < adapter.getItemCount() && adapter.getItemViewType(next) == 1) {
                    listener.onHideChildren(bean);
                } else {
                    listener.onExpandChildren(bean);
                }
            }
        });
    }
}
