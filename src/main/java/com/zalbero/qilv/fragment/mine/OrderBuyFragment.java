/*
 * Shows a vertical RecyclerView of ten default-constructed OrderBuyBean rows through
 * OrderBuyAdapter, built once when the view is created; nothing is fetched and the item-click
 * callback does nothing.
 */
package com.zalbero.qilv.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.mine.OrderBuyAdapter;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.bean.mine.OrderBuyBean;

import java.util.ArrayList;
import java.util.List;

public class OrderBuyFragment extends BaseFragment {
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not taken from the container.
        // initView must run after this assignment, because it looks up views through the view
        // field.
        view = inflater.inflate(R.layout.fragment_order_buy, null);
        initView();
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    @Override
    public void OnViewClick(View v) {

    }

    public void initView() {
        RecyclerView lv = view.findViewById(R.id.order_buy_lv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lv.setLayoutManager(linearLayoutManager);

        // Exactly ten rows are created, each from the no-argument constructor, so no field is set
        // on them here.
        List<OrderBuyBean> orderBuyBeans = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            orderBuyBeans.add(new OrderBuyBean());
        }
        OrderBuyAdapter orderBuyAdapter = new OrderBuyAdapter(getActivity(), orderBuyBeans);
        lv.setAdapter(orderBuyAdapter);
        orderBuyAdapter.setOnClickCallBack(new OrderBuyAdapter.OnClickCallBack() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    @Override
    protected void lazyLoad() {

    }
}
