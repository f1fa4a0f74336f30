/*
 * Shows a section's product categories as scrollable tabs, each backed by its own
 * ProductManagementFragment. initView reads the section ids from the launching intent and sets up
 * the notice banner and one-time dialog from stored flags. It then calls getSortList; a successful
 * response refills list, and getBind builds a fresh adapter over it. An UpdateSortEvent received
 * through EventBus reloads the categories without the loading view. Adding or editing opens
 * EditSortActivity only when the stored team role is "1" or the stored uuid matches the intent's
 * uuid.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.SortBean;
import com.zalbero.qilv.activity.circle.fragment.ProductManagementFragment;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.event.UpdateSortEvent;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品管理
 */

public class ProductManagementActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.activity_product_management_ll)
    LinearLayout ll_parent;
    @Bind(R.id.activity_product_management_ll_notice)
    LinearLayout ll_notice;
    @Bind(R.id.activity_product_management_vp)
    ViewPager mViewPager;
    @Bind(R.id.activity_product_management_tl)
    TabLayout mTabLayout;
    //界面状态管理者
    private VaryViewHelper helper;
    /**
     * Holds the categories from the last non-empty response; MyFragmentAdapter keeps a reference
     * to this same list object, not a copy of it.
     */
    private List<SortBean> list = new ArrayList<>();
    /**
     * Copied from intent extras in initView; editType comes from the "addData" extra and is handed
     * on to each fragment under that same key.
     */
    private String sectionid, sectionName,uuid, syssectionid, editType;
    private Intent intent;
    private MyFragmentAdapter mViewPagerAdapter;
    @Override
    public void addListener() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        sectionid = getIntent().getStringExtra("sectionid");
        sectionName = getIntent().getStringExtra("sectionName");
        uuid = getIntent().getStringExtra("uuid");
        syssectionid = getIntent().getStringExtra("syssectionid");
        editType = getIntent().getStringExtra("addData");
        titleBar.setTitle(sectionName);
        titleBar.leftBack(this);
        EventBus.getDefault().register(this);
        helper = new VaryViewHelper(ll_parent);
        // A stored value of "0" shows the banner; closing it stores "1", so it stays hidden on
        // later visits.
        ll_notice.setVisibility(TextUtils.equals(MyApplication.getInstance().getBaseSharePreference().readShowProductManagementNotice(),"0") ? View.VISIBLE : View.GONE);
        // The dialog shows only while this flag is "0", and the flag becomes "1" right after, so
        // it appears once.
        if (TextUtils.equals(MyApplication.getInstance().getBaseSharePreference().readShowProductManagementDialogNotice(),"0")) {
            showNoticeDialog();
            MyApplication.getInstance().getBaseSharePreference().saveShowProductManagementDialogNotice("1");
        }
        // Passing -1 shows the loading view before the request; event-driven reloads pass -2 to
        // skip it.
        getSortList(-1);
    }

    /**
     * viewpager adapter
     */
    class MyFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * These initial lists are replaced in the constructor, after which mTitles is the very
         * list passed in.
         */
        private List<SortBean> mTitles = new ArrayList<>();
        private List<Fragment> mFragments = new ArrayList<>();

        /**
         * Creates one fragment per category up front, so getCount equals the category count at
         * construction; e.g. three categories give fragments at indexes 0, 1 and 2.
         */
        public MyFragmentAdapter(FragmentManager fm, List<SortBean> mTitles) {
            super(fm);
            this.mTitles.clear();
            this.mFragments.clear();
            this.mTitles = mTitles;
            for (int i = 0; i < mTitles.size(); i++) {
                mFragments.add(new ProductManagementFragment());
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position).getClassName();
        }

        /**
         * Returns the pre-built fragment at this position and overwrites its arguments on each
         * call with that category's classid and the screen's section values.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle b = new Bundle();
            b.putString("classid", mTitles.get(position).getClassid());
            b.putString("sectionid", sectionid);
            b.putString("syssectionid", syssectionid);
            b.putString("addData", editType);
            mFragments.get(position).setArguments(b);
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        public Fragment getFragment(int po) {
            return mFragments.get(po);
        }
    }

    /**
     * Runs after each successful non-empty load: builds a new adapter with new fragments over list
     * and rebinds the tabs, replacing any earlier pages.
     */
    private void getBind() {
        mViewPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), list);
        // The offscreen limit set next equals the category count, so no page is dropped; e.g. a
        // limit of 5 with 5 categories covers every other page from any position.
        mViewPager.setAdapter(mViewPagerAdapter);
        //设置预加载数量
        mViewPager.setOffscreenPageLimit(list.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //设置tab模式为可滚动
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //将tablayout与viewpager关联起来
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for anything the base
        // class runs during creation.
        setContentView(R.layout.activity_product_management);
        super.onCreate(savedInstanceState);
    }

    @Override
    @OnClick({R.id.activity_product_management_iv_close, R.id.activity_product_management_rl_edit, R.id.activity_product_management_iv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_product_management_iv_add:
            // The add icon and the edit row fall through to the same permission check, and both
            // open EditSortActivity.
            case R.id.activity_product_management_rl_edit:
                // Allowed when the stored team role is "1" or the stored user uuid equals the
                // intent's uuid; otherwise a dialog says only admins and the data's creator can
                // edit, and its callbacks are empty.
                if (TextUtils.equals(MyApplication.getInstance().getBaseSharePreference().readTeamrole(), "1") || TextUtils.equals(MyApplication.getInstance().getBaseSharePreference().readUuId(), uuid)) {
                    intent = new Intent(this, EditSortActivity.class);
                    intent.putExtra("syssectionid", syssectionid);
                    intent.putExtra("sectionid", sectionid);
                    startActivity(intent);
                } else {
                    DialogUtil.showTitleCustomDialog(this, "编辑失败", "只有管理员和资料创建者才能编辑", "确定",null, new DialogUtil.MyCustomDialogListener() {
                        @Override
                        public void ok() {}
                        @Override
                        public void no() {}
                    });
                }
                break;
            case R.id.activity_product_management_iv_close:
                ll_notice.setVisibility(View.GONE);
                MyApplication.getInstance().getBaseSharePreference().saveShowProductManagementNotice("1");
                break;

        }
    }

    private void getSortList(int loadType) {
        if (-1 == loadType) helper.showLoadingView();
        RequestParams params = new RequestParams();
        // The request is keyed by the stored team and user ids plus this screen's sectionid.
        params.put("teamid", MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("sectionid", sectionid);
        LogUtils.e("=========请求参数", params.toString());
        AsyncHttpUtil.post("https://app.product-team.example/api.php?m=marketingInfo.getSectionClass", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.e("============aaa", content + "");
                try {
                    JSONObject json = new JSONObject(content);
                    // errno "0" fills the screen; other errno values show the message and the
                    // error view, which retries.
                    if (TextUtils.equals("0", json.getString("errno"))) {
                        // This local list shadows the field; only a non-null, non-empty result
                        // replaces the field's contents and rebuilds the pages.
                        List<SortBean> list = FastJsonUtils.getObjectsList(json.getString("rst"), SortBean.class);
                        if (null != list && list.size() > 0) {
                            helper.showDataView();
                            ProductManagementActivity.this.list.clear();
                            ProductManagementActivity.this.list.addAll(list);
                            getBind();
                        } else {
                            // A null or empty result shows the empty view and leaves the previous
                            // categories in the field.
                            helper.showEmptyView("暂无产品，快去添加吧~");
                        }
                    } else {
                        showToast(json.getString("errmsg"));
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getSortList(-1);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed here and no view change is made, so
                    // after a -1 load the loading view stays up.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A network failure shows the error view, and tapping it retries with a full -1
                // reload.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSortList(-1);
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    /**
     * Sizes the content to the display's full width and height from DisplayMetrics; a tap on it, a
     * touch outside, or back dismisses the dialog.
     */
    private void showNoticeDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_notice, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().addContentView(view, new LinearLayout.LayoutParams(dm.widthPixels, dm.heightPixels));
        dialog.show();
    }


    @Subscribe
    public void onEventMainThread(UpdateSortEvent event) {
        getSortList(-2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the EventBus registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}
