/*
 * Shows the first seven service entries from the "list" intent extra in a vertical list. Tapping
 * an entry opens ServiceQuizActivity with that entry's name, the full list and the tapped
 * position.
 */
package com.zalbero.qilv.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.work.ServiceSupportMoreAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.bean.work.ServiceListBean;
import com.zalbero.qilv.view.EaseTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

public class ServiceSupportMoreActivity extends BaseActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_support_more);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("获得支持");
        title_bar.leftBack(this);
        RecyclerView service_support_more_list = (RecyclerView) findViewById(R.id.service_support_more_list);
        service_support_more_list.setLayoutManager(new LinearLayoutManager(this));
        // This is an unchecked cast: the caller must put a Serializable List of ServiceListBean
        // under "list". If the extra is absent, data is null and the subList call below throws.
        final List<ServiceListBean> data = (List<ServiceListBean>) getIntent().getSerializableExtra("list");
        // subList(0, 7) needs at least seven elements, otherwise it throws
        // IndexOutOfBoundsException. For example, a list of 5 entries fails here, while a list of
        // 12 shows entries 0 to 6.
        List<ServiceListBean> tempList = data.subList(0, 7);
        ServiceSupportMoreAdapter serviceSupportMoreAdapter = new ServiceSupportMoreAdapter(tempList);
        service_support_more_list.setAdapter(serviceSupportMoreAdapter);
        serviceSupportMoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ServiceSupportMoreActivity.this, ServiceQuizActivity.class);
                // Because the sublist starts at index 0, a position in the shown list is the same
                // index in data. The full list is sent on, not only the seven shown entries.
                intent.putExtra("title", data.get(position).getName());
                intent.putExtra("list", (Serializable) data);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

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
