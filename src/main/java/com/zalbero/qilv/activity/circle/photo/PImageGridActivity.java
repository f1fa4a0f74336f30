/*
 * Shows the pictures of one album, passed in as a serialized ImageItem list, in a three-column
 * grid loaded from local files. Each tap goes to onPick, which here returns the tapped picture's
 * path as the result and closes. Subclasses override onPick and initData to turn the grid into a
 * multi-pick screen. Each item's isSelected flag drives its tick mark.
 */
package com.zalbero.qilv.activity.circle.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.photo.ImageItem;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

/**
 * 选择图片（单选）：the pictures of one album ("album", "dataList"); a tap returns result 23 with
 * the picture's file path under "uri".
 */
public class PImageGridActivity extends BaseActivity {

    protected EaseTitleBar titleBar;
    /**
     * The same list object backs the adapter, so changing an item's isSelected and calling
     * notifyDataSetChanged updates the grid.
     */
    protected List<ImageItem> dataList;
    protected BaseQuickAdapter<ImageItem, BaseViewHolder> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_grid);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.leftBack(this);
        titleBar.setTitle(getIntent().getStringExtra("album"));
        // Unchecked cast; the caller must put a List of ImageItem under "dataList".
        dataList = (List<ImageItem>) getIntent().getSerializableExtra("dataList");
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.activity_image_grid_rv);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_image_grid, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, ImageItem item) {
                // Pictures are loaded from their file path.
                Glide.with(mContext).load(new File(item.imagePath)).into(helper.<ImageView>getView(R.id.item_image_grid_iv));
                // The tick mark follows isSelected; this class never sets the flag, so it shows
                // only what the caller or a subclass set.
                helper.setVisible(R.id.item_image_grid_iv_check, item.isSelected);
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void addListener() {
        // Taps go through the overridable onPick, so subclasses change what a tap does without
        // touching this listener.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onPick(position);
            }
        });
    }

    /**
     * Single-pick default: returns result code 23 with the path under "uri", then closes.
     */
    protected void onPick(int position) {
        Intent intent = new Intent();
        intent.putExtra("uri", dataList.get(position).imagePath);
        setResult(23, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
    }
}
