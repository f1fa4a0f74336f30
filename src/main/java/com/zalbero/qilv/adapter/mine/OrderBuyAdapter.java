/*
 * Inflates one item_order_buy row per entry of the given list and binds nothing from the beans.
 * Each row only forwards its position to an optional OnClickCallBack on tap. The callback may be
 * set at any time, since it is read when the tap happens.
 */
package com.zalbero.qilv.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.mine.OrderBuyBean;

import java.util.List;

/**
 * Ordered services, one row per bean. A tap on a row reports its position through OnClickCallBack.
 */
public class OrderBuyAdapter extends RecyclerView.Adapter<OrderBuyAdapter.OrderViewHolder> {

    private Context context;
    private List<OrderBuyBean> list;
    private OnClickCallBack callBack;

    public OrderBuyAdapter(Context context, List<OrderBuyBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_buy, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {
        // The position captured here is the one at bind time. A fresh listener replaces the old
        // one whenever the row is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return list == null ? 0 : list.size();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        public OrderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnClickCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnClickCallBack {
        void onItemClick(int position);
    }
}
