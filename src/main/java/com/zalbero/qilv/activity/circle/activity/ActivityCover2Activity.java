/*
 * Lets the user pick cover pictures from two tabbed pages, labelled as web image search and
 * featured recommendations, and hands the picks back to the caller. The picked paths and their
 * widths and heights sit in static lists that both page fragments can reach. The title bar's
 * preview button sends the paths to PhotoActivity as a JSON array. When the preview returns, the
 * lists are cut down to the paths it kept. The bottom button returns all three lists with result
 * code 8. A successful crop instead returns only the fixed output path, also with code 8.
 * onDestroy resets every static.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.coverfragment.MyFragmentAdapter;
import com.zalbero.qilv.activity.circle.fragment.BaiduImage2Fragment;
import com.zalbero.qilv.activity.circle.fragment.RecommendImage2Fragment;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.release.FileUtils;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActivityCover2Activity extends ActivityCoverActivity {

    /**
     * These are static, so the selection outlives this instance and is shared with the pages.
     * onDestroy empties the lists and zeroes size and count.
     */
    public static ArrayList<String> list = new ArrayList<>();
    /**
     * widthList and heightList stay index-aligned with list. Entry i holds the size of the picture
     * at list.get(i), so any removal must hit all three at the same index.
     */
    public static ArrayList<Integer> widthList = new ArrayList<>();
    public static ArrayList<Integer> heightList = new ArrayList<>();
    
    @Bind(R.id.activity_cover_ll_tl) TabLayout mTabLayout;
    private MyFragmentAdapter adapter;
    @Bind(R.id.activity_cover2_vp)
    ViewPager mViewPager;
    /**
     * Tab i is labelled mTitles[i] and shows fragments[i]. Both arrays have two slots, and
     * initData fills them in the same order.
     */
    private String[] mTitles = {"网络搜图","精选推荐图片"};
    private Fragment[] fragments = new Fragment[2];
    private String search;
    @Bind(R.id.title_bar) EaseTitleBar titleBar;
    /**
     * The output path is fixed once per instance from the current time in milliseconds. It is
     * given to both pages and returned as IMG_CODE after a successful crop.
     */
    private String mFilePath = FileUtils.SDPATH2+"/"+String.valueOf(System.currentTimeMillis())+".jpg";
    private int width;
    private int height;
    private boolean isSingle;
    /**
     * size defaults to 9 and count to 0 when the intent lacks them. Being static, they stay
     * visible to other classes until onDestroy sets both to 0.
     */
    public static int size;
    public static int count;


    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so view lookups during the base class's
        // onCreate find it.
        setContentView(R.layout.activity_cover2_activity);
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initView() {
        // Binding must come first, since titleBar and the other @Bind fields are null until then.
        ButterKnife.bind(this);
        titleBar.leftBack(this);
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the default "add cover image" text.
        titleBar.setTitle(TextUtils.isEmpty(title)?"添加封面图":getIntent().getStringExtra("title"));
        titleBar.setRightText("预览");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(list != null && list.size() > 0){
                    Intent intent = new Intent(ActivityCover2Activity.this, PhotoActivity.class);
                    // The preview gets start index 0 and the paths as a JSON array string under
                    // "drr". Its answer arrives in onActivityResult with request code 101.
                    intent.putExtra("ID",0);
                    JSONArray jsArray = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        jsArray.put(list.get(i));
                    }
                    intent.putExtra("drr", jsArray.toString());
                    startActivityForResult(intent,101);
                } else {
                    showToast("请先选择图片");
                }

            }
        });
        // initData copies these values into each fragment's arguments, so they must be read before
        // initData runs. width and height become -1 when absent, and isSingle defaults to true.
        search = getIntent().getStringExtra("search");
        width = getIntent().getIntExtra("width",-1);
        height = getIntent().getIntExtra("height",-1);
        isSingle = getIntent().getBooleanExtra("isSingle",true);
        size = getIntent().getIntExtra("size",9);
        count = getIntent().getIntExtra("count",0);
    }

    @Override
    public void initData() {
        // Both pages receive identical arguments. Slot 0 gets BaiduImage2Fragment and slot 1 gets
        // RecommendImage2Fragment, and count is not passed to either.
        for (int i = 0; i < mTitles.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("path",mFilePath);
            bundle.putString("search",search);
            bundle.putInt("width",width);
            bundle.putInt("height",height);
            bundle.putBoolean("isSingle",isSingle);
            bundle.putInt("size",size);
            Fragment fragment = null ;
            if(i == 0){
                fragment = new BaiduImage2Fragment();
            }else {
                fragment = new RecommendImage2Fragment();
            }
            fragment.setArguments(bundle);
            fragments[i] = fragment;
        }
        adapter = new MyFragmentAdapter(getSupportFragmentManager(), mTitles, fragments);
        mViewPager.setAdapter(adapter);
        // A limit of 3 exceeds the two pages, so the ViewPager keeps both pages alive rather than
        // recreating them.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        // The tabs are rebuilt from the adapter's titles after setupWithViewPager has linked them.
        mTabLayout.setTabsFromPagerAdapter(adapter);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Calls notifyData on the page just selected. The casts rely on the types stored
                // in fragments[0] and fragments[1] by initData.
                if(tab.getPosition() == 0){
                    ((BaiduImage2Fragment)fragments[0]).notifyData();
                } else {
                    ((RecommendImage2Fragment)fragments[1]).notifyData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    @OnClick({R.id.activity_cover2_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_cover2_btn:
                Intent intent = new Intent();
                // These are the static lists themselves, still index-aligned, returned with result
                // code 8 before the screen closes.
                intent.putStringArrayListExtra("list", list);
                intent.putIntegerArrayListExtra("width", widthList);
                intent.putIntegerArrayListExtra("height", heightList);
                setResult(8, intent);
                finish();
                break;
        }
    }

    @Override
    public void addListener() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop answers with only the mFilePath location under IMG_CODE, not the
        // picked lists.
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("IMG_CODE",mFilePath);
                setResult(8,intent);
                finish();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        } else if (requestCode == 101) {
            // Result code 102 means the preview sent back the paths it kept under "drr".
            if (resultCode == 102) {
                List<String> arrayList = FastJsonUtils.getObjectsList(data.getStringExtra("drr"), String.class);
                // The loop walks backwards so each removal cannot shift an index not yet visited.
                // If arrayList is null, every size entry is removed. For example, with list
                // [a,b,c] and a preview result of [a,c]: i=2 keeps c, i=1 removes b's width and
                // height at index 1, and i=0 keeps a. Here remove(i) on an Integer list removes by
                // index, not by value.
                for (int i = list.size() - 1; i >= 0; i--) {
                    // The sizes of the pictures the preview dropped go with them.
                    if (arrayList == null || !arrayList.contains(list.get(i))) {
                        widthList.remove(i);
                        heightList.remove(i);
                    }
                }
                // list is then replaced by the preview's paths in the order the preview returned
                // them.
                list.clear();
                if(arrayList != null && arrayList.size() > 0){
                    list.addAll(arrayList);
                }
                ((BaiduImage2Fragment)fragments[0]).notifyData();
                ((RecommendImage2Fragment)fragments[1]).notifyData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this reset, the next instance would start with the previous selection and
        // limits, because these fields are static.
        size = 0;
        count = 0;
        list.clear();
        widthList.clear();
        heightList.clear();
    }
}
