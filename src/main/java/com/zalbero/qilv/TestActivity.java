/*
 * Shows a vertical list driven by a MultiDelegateAdapter, filled with three sample
 * DynamicDetailsBean items. The layout is set in onCreate, and the whole list is built in
 * initView.
 */
package com.zalbero.qilv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbero.qilv.activity.circle.adapter.MultiDelegateAdapter;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made during the base class's
        // onCreate finds this layout.
        setContentView(R.layout.test_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Vertical and not reversed, so items run top to bottom in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        List<DynamicDetailsBean> list = new ArrayList<>();

        // There is one bean for each type string "1", "2" and "3", and no other field is set on
        // any of them.
        DynamicDetailsBean bean1 = new DynamicDetailsBean();
        bean1.setType("1");
        DynamicDetailsBean bean2 = new DynamicDetailsBean();
        bean2.setType("2");
        DynamicDetailsBean bean3 = new DynamicDetailsBean();
        bean3.setType("3");
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);

        MultiDelegateAdapter adapter = new MultiDelegateAdapter();
        // The adapter is attached while empty; addData then supplies the three beans.
        recyclerView.setAdapter(adapter);
        adapter.addData(list);
    }


    /**
     * Nothing is loaded, listened for or clicked here, because the screen is filled entirely in
     * initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
