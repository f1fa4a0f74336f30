/*
 * Lists the device's image albums from AlbumHelper and opens a photo grid for the tapped album,
 * then passes the grid's result back to the screen that started this one. In single mode the grid
 * is PImageGridActivity under request 21. Otherwise it is ImageGridActivity under request 22,
 * which also receives the drr string and the size limit. Results 23 and 24 close this screen and
 * forward their data, while result 25 only updates drrString for the next grid.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.ImageBucketAdapter;
import com.zalbero.qilv.activity.circle.bean.photo.ImageBucket;
import com.zalbero.qilv.activity.circle.photo.AlbumHelper;
import com.zalbero.qilv.activity.circle.photo.ImageGridActivity;
import com.zalbero.qilv.activity.circle.photo.PImageGridActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

public class TestPicActivity extends BaseActivity {

    /**
     * Static bitmap decoded from add_pic in initView, so it is shared by the class rather than
     * kept by one instance.
     */
    public static Bitmap bimap;
    @Bind(R.id.activity_image_bucket_rv)
    RecyclerView mRecyclerView;
    ImageBucketAdapter adapter;
    List<ImageBucket> dataList;
    AlbumHelper helper;
    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    private boolean isSingle;
    private String drrString;
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_buckets);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleBar.setTitle("选择相册");
        titleBar.setRightText("取消");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        // Callers must put extras on the intent, because getExtras() returns null when there are
        // none.
        isSingle = getIntent().getExtras().getBoolean("isSingle");
        dataList = helper.getImagesBucketList(true);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.add_pic);
        drrString = getIntent().getStringExtra("drr");
        // size defaults to 9 when the caller gives none and is passed unchanged to the
        // multi-select grid.
        size = getIntent().getIntExtra("size", 9);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ImageBucketAdapter(dataList);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(adapter);

        // A tap on an album row's child view picks the album by its position in dataList, the same
        // list the adapter was built from.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (isSingle) {
                    Intent intent = new Intent(TestPicActivity.this, PImageGridActivity.class);
                    intent.putExtra("album", (Serializable) dataList.get(position).bucketName);
                    intent.putExtra("dataList", (Serializable) dataList.get(position).imageList);

                    startActivityForResult(intent, 21);
                } else {
                    Intent intent = new Intent(TestPicActivity.this, ImageGridActivity.class);

                    intent.putExtra("album", (Serializable) dataList.get(position).bucketName);
                    intent.putExtra("dataList", (Serializable) dataList.get(position).imageList);
                    intent.putExtra("drr", drrString);
                    intent.putExtra("size", size);
                    startActivityForResult(intent, 22);
                }
            }
        });
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            //******本地相册
            case 21:
                // Without data the screen still closes, but it sets no result of its own.
                if (resultCode == 23) {
                    if (data != null) {
                        setResult(23, data);
                    }
                    finish();
                }
                break;

            case 22:
                if (resultCode == 24) {
                    if (data != null) {
                        setResult(24, data);
                    }
                    finish();
                } else if (resultCode == 25) {
                    // Result 25 keeps this screen open; the returned drr string replaces the
                    // stored one, so the next multi-select grid receives it.
                    drrString = data.getStringExtra("drr");
                }
                break;

            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {

    }
}
