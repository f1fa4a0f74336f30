/*
 * Shows a swipeable welcome tour once per app version, then moves on to the login screen. onCreate
 * compares the running version from SystemUtil with the welcome version stored in shared
 * preferences. If they differ, it builds one full-screen ImageView per drawable in images_id and
 * pages through them with a ViewPager. If they match, it opens LoginActivity and finishes at once.
 * Tapping the launch button on the last page stores the current version so later launches skip the
 * tour.
 */
package com.zalbero.qilv.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.WelcomeViewPagerAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class WelcomeActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<View> list;
    private Button launcher_btn;
    private WelcomeViewPagerAdapter adapter;

    /**
     * Tour pages in display order; the array length sets the page count, and its last index
     * decides when the launch button appears.
     */
    private int[] images_id = {R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3, R.drawable.welcome4};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the welcome images draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The layout is inflated only when the versions differ, so on the skip path no views exist
        // and none are looked up.
        if (!SystemUtil.getVersion(WelcomeActivity.this).equals(MyApplication.getInstance().getBaseSharePreference().readWelcomeVer())) {
            setContentView(R.layout.activity_welcome);
        }
        if (!SystemUtil.getVersion(WelcomeActivity.this).equals(MyApplication.getInstance().getBaseSharePreference().readWelcomeVer())) {
            list = new ArrayList<>();
            viewPager = (ViewPager) findViewById(R.id.launcher_viewpager);
            launcher_btn = (Button) findViewById(R.id.launcher_btn);

            for (int i = 0; i < images_id.length; i++) {
                ImageView imageView = new ImageView(WelcomeActivity.this);
                imageView.setImageResource(images_id[i]);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                list.add(imageView);
            }

            adapter = new WelcomeViewPagerAdapter(list);
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // With four images the last index is 3, so the button is visible and wired
                    // only on page 3; swiping back to pages 0 to 2 hides it and turns clicks off.
                    if (i == list.size() - 1) {
                        launcher_btn.setVisibility(View.VISIBLE);
                        // Clicks are routed to this activity's onClick.
                        launcher_btn.setOnClickListener(WelcomeActivity.this);
                    } else {
                        launcher_btn.setVisibility(View.INVISIBLE);
                        launcher_btn.setClickable(false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity after it has been stopped closes it instead of showing the
        // tour again.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.launcher_btn:
                // Saving the version before leaving makes the check in onCreate take the skip path
                // on later launches until the app version changes.
                MyApplication.getInstance().getBaseSharePreference().saveWelcomeVer(SystemUtil.getVersion(WelcomeActivity.this));
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }
}
