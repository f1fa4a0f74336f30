/*
 * Pages through picture paths passed in the intent and lets the user remove them. The JSON array
 * drr is the one list behind the pager adapter, the title counter and the result. Removing an
 * entry refreshes the pager. Leaving by the title-bar back button, the back key or deleting the
 * last picture returns result code 102 with the remaining array under drr.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 预览：pages through the chosen pictures ("drr", a JSON array of paths, from index "ID");
 * "删除" drops the current one. Going back returns 102 with what is left under "drr".
 */
public class PhotoActivity extends BaseActivity {

    private EaseTitleBar titleBar;
    private ViewPager mViewPager;
    /**
     * Starts empty, so a malformed extra, whose JSONException is caught, gives zero pages.
     */
    private JSONArray drr = new JSONArray();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setRightText("删除");
        titleBar.setRightTextClickListener(this);
        // The back arrow goes through onBackPressed so that the result is set there as well.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.activity_photo_vp);
        try {
            drr = new JSONArray(getIntent().getStringExtra("drr"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return drr.length();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoActivity.this);
                Glide.with(PhotoActivity.this).load(drr.optString(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
                // pages after a removed one show their shifted paths.
                return POSITION_NONE;
            }
        });
        // ViewPager clamps an out-of-range start index to the available pages.
        mViewPager.setCurrentItem(getIntent().getIntExtra("ID", 0));
        showIndex();
    }

    private void showIndex() {
        // Example: the second of five pictures reads "2/5"; the title goes blank once nothing is
        // left.
        titleBar.setTitle(drr.length() == 0 ? "" : (mViewPager.getCurrentItem() + 1) + "/" + drr.length());
    }

    @Override
    public void addListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
    }

    /**
     * Only the "删除" title text is wired to this handler. It does nothing when the list is already
     * empty.
     */
    @Override
    public void onClick(View v) {
        if (drr.length() == 0) {
            return;
        }
        // Removes the path on the current page. When that was the last one, the screen closes with
        // an empty array.
        drr.remove(mViewPager.getCurrentItem());
        mViewPager.getAdapter().notifyDataSetChanged();
        if (drr.length() == 0) {
            onBackPressed();
        } else {
            showIndex();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is 102 even when nothing was deleted, so the caller always gets the current
        // list back.
        setResult(102, new Intent().putExtra("drr", drr.toString()));
        finish();
    }
}
