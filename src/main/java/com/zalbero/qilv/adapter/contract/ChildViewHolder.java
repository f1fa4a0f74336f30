/*
 * Holds the expanded-child row of ExpandRecyclerAdapter and, on each bind, fills its nested
 * rv_item_child list with the bean's child entries. It uses a new RecyclerItemAdapter and
 * LinearLayoutManager for this, with the context and item view kept from construction.
 */
package com.zalbero.qilv.adapter.contract;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.RecyclerItemAdapter;
import com.zalbero.qilv.bean.DataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ChildViewHolder extends BaseViewHolder {

    private TextView childLeftText;
    private Context mContext;
    private View view;
    private RecyclerView recyclerView;

    public ChildViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        this.view = itemView;
    }

    public void bindView(DataBean bean, int pos) {
        // The lookup and the new adapter happen on every bind, so a recycled holder shows only the
        // current bean's children.
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_item_child);
        RecyclerItemAdapter adapter = new RecyclerItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(bean.getChild());

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }

}
