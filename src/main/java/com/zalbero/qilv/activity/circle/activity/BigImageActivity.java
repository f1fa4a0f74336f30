/*
 * Parses the "json" extra into complete image URLs, then shows them in a ViewPager. Each page is a
 * plain ImageView loaded with Glide, and the pager opens at the "index" extra. The counter text is
 * set once after the adapter is attached and again on every page change. A click on any image goes
 * to onClick, which closes the screen.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 查看大图：pages through the images of a JSON array [{"image":path}], starting at index; a tap
 * closes it.
 */
public class BigImageActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView tv_index;
    private List<String> images = new ArrayList<>();

    public static void startImagePagerActivity(Context context, String json, int index) {
        Intent intent = new Intent(context, BigImageActivity.class);
        intent.putExtra("json", json);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public static void startImagePagerActivity(Context context, String json, int index, String circleid, String dataid) {
        startImagePagerActivity(context, json, index);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_big_image);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.activity_big_image_vp);
        tv_index = (TextView) findViewById(R.id.activity_big_image_tv_index);
    }

    @Override
    public void initData() {
        try {
            JSONArray array = new JSONArray(getIntent().getStringExtra("json"));
            for (int i = 0; i < array.length(); i++) {
                // Each entry's "image" path goes through BaseContent.getCompleteImageUrl. An entry
                // without that key still adds a page.
                images.add(BaseContent.getCompleteImageUrl(array.getJSONObject(i).optString("image")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new view is made for each page, added to the container here and removed in
                // destroyItem. isViewFromObject depends on the returned object being that same
                // view.
                ImageView imageView = new ImageView(BigImageActivity.this);
                Glide.with(BigImageActivity.this).load(images.get(position)).apply(new RequestOptions().placeholder(R.drawable.default_pic)).into(imageView);
                imageView.setOnClickListener(BigImageActivity.this);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // index defaults to 0. The counter is 1-based: index 2 of 5 images shows "3/5".
        int index = getIntent().getIntExtra("index", 0);
        mViewPager.setCurrentItem(index);
        tv_index.setText((index + 1) + "/" + images.size());
    }

    @Override
    public void addListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swipes, in the same 1-based format.
                tv_index.setText((position + 1) + "/" + images.size());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click routed here closes the viewer; only the image views register this listener.
        finish();
    }
}
