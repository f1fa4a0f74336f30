/*
 * Shows one customer's detail screen: a header built from the CircleListBean passed in the
 * launching Intent, a row of four tabs, and four fragments stacked in one container with only the
 * selected one visible. initData reads the bean, fills the header, and creates the tabs and
 * fragments in matching order. It then posts a request for the customer's detail record. The tab
 * listener passes the tab position to changeFragment, which uses it as an index into fragmentList.
 * When the detail request succeeds, the parsed record is handed to the first fragment, the
 * base-info page.
 */
package com.zalbero.qilv.activity.work;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleDetailsBean;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.fragment.CustomerBaseInfoFragment;
import com.zalbero.qilv.fragment.WorkWordFragment;
import com.zalbero.qilv.fragment.circlefragment.MyFollowFragment;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.view.CircleTextImageView;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDetailActivity extends BaseActivity {

    private TabLayout tabLayout;
    /**
     * Holds the four tab fragments in tab order: base info, task records, consultation records,
     * documents. changeFragment indexes it by tab position, and the detail response assumes index
     * 0 is the CustomerBaseInfoFragment, so the order must stay in step with the tab titles.
     */
    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;
    private CircleTextImageView thumb;
    /**
     * Taken from the "dataBean" Intent extra and never replaced. It supplies the header text,
     * every fragment's "bean" argument and the ids sent with the detail request.
     */
    private CircleListBean circleListBean;
    private TextView tvCircle,tvName,tvTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_detail);
        // No saved fragments are restored: initView adds the four tab fragments anew each time.
        super.onCreate(null);
    }

    @Override
    public void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_task);
        thumb = findViewById(R.id.img_customer_thumb);
        tvCircle = findViewById(R.id.tv_circle_name);
        tvName = findViewById(R.id.tv_manager);
        tvTime = findViewById(R.id.tv_time);
    }

    @Override
    public void initData() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("客户详情");
        titleBar.leftBack(this);

        // The extra is cast without a null check, so the screen must be launched with a "dataBean"
        // extra holding a CircleListBean.
        circleListBean = (CircleListBean) getIntent().getSerializableExtra("dataBean");

        // With no logo URL, the avatar becomes a coloured circle showing text from the circle name
        // instead of a loaded image.
        if (TextUtils.isEmpty(circleListBean.getLogoUrl())) {
            thumb.setTextColor(Color.WHITE);
            thumb.setFillColor(Color.parseColor("#16c294"));
            Glide.with(getApplicationContext()).load("").into(thumb);
            String circle = circleListBean.getCircleName();
            if (!TextUtils.isEmpty(circle)) {
                // The guard keeps substring(0, 2) from throwing on a one-character name. For
                // example, "Alpha" shows "Al" and "A" shows "A"; an empty or null name leaves the
                // avatar without text.
                if (circle.length() > 1) {
                    thumb.setText(circle.substring(0, 2));
                } else {
                    thumb.setText(circle);
                }
            }
        } else {
            // A relative logo path is turned into a full URL by BaseContent. The placeholder
            // drawable shows while the image loads.
            Glide.with(this)
                    .load(BaseContent.getCompleteImageUrl(circleListBean.getLogoUrl()))
                    .apply(GlideUtils.defOptions().placeholder(R.drawable.logo_discover).dontAnimate())
                    .into(thumb);
        }

        tvTime.setText(StringUtils.timeStamp2Date(circleListBean.getInputtime(),null));
        tvName.setText(String.format("管理员:%s",circleListBean.getFullName()));
        tvCircle.setText(circleListBean.getCircleName());

        // Titles are added in the same order as the fragments below, so tab position i selects
        // fragmentList.get(i).
        String[] tabs = new String[]{"基本信息", "任务记录", "咨询记录", "文档管理"};
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabs[i]);
            tabLayout.addTab(tab);
        }

        fragmentList = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        // All four fragments are added in one transaction. Only the base-info fragment is left
        // visible, matching the first tab, which is selected by default.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        CustomerBaseInfoFragment infoFragment = new CustomerBaseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",circleListBean);
        infoFragment.setArguments(bundle);
        fragmentList.add(infoFragment);
        // Each fragment is tagged with its class name. The two MyFollowFragment instances
        // therefore share one tag, so fragmentList, not the tag, is what tells them apart.
        transaction.add(R.id.frame_task_container, infoFragment, infoFragment.getClass().getName());

        MyFollowFragment myFollowFragment = new MyFollowFragment();
        Bundle bundle1 = new Bundle();
        // The "type" argument is what separates the task-record list from the consultation-record
        // list, which is built from the same fragment class.
        bundle1.putString("type","task");
        bundle1.putSerializable("bean",circleListBean);
        myFollowFragment.setArguments(bundle1);
        fragmentList.add(myFollowFragment);
        transaction.add(R.id.frame_task_container, myFollowFragment, myFollowFragment.getClass().getName()).hide(myFollowFragment);

        MyFollowFragment followFragment = new MyFollowFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type","Consultation");
        bundle2.putSerializable("bean",circleListBean);
        followFragment.setArguments(bundle2);
        fragmentList.add(followFragment);
        transaction.add(R.id.frame_task_container, followFragment, followFragment.getClass().getName()).hide(followFragment);

        WorkWordFragment wordFragment = new WorkWordFragment();
        fragmentList.add(wordFragment);
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("bean",circleListBean);
        wordFragment.setArguments(bundle3);
        transaction.add(R.id.frame_task_container, wordFragment, wordFragment.getClass().getName()).hide(wordFragment);

        transaction.commit();

        // The request starts only after the fragments are created and listed, so
        // fragmentList.get(0) exists when the response arrives.
        getDetailData();
    }

    @Override
    public void addListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is passed straight through as the fragment index.
                changeFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Shows the fragment at index id and hides all the others in a single transaction. An id
     * outside 0..size-1 hides every fragment.
     */
    public void changeFragment(int id) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == id) {
                transaction.show(fragmentList.get(i));
            } else {
                transaction.hide(fragmentList.get(i));
            }
        }
        transaction.commit();
    }

    //获取资料
    private void getDetailData() {
        // The progress dialog is hidden on both the error and the response path, including when
        // the response fails to parse.
        CustomProgress.show(this, "加载中...", true, null);
        String url = "https://api.example/api.php?m=circle.detail";
        Map<String, String> params = new LinkedHashMap<>();
        params.put("circleid",circleListBean.getCircleid());
        params.put("utid",circleListBean.getUtid());
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log("团队详情：" + e.toString());
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.log("团队详情：" + response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            String errno = object.getString("errno");
                            // Only errno "0" is treated as success. Any other value leaves the
                            // base-info fragment unchanged.
                            if ("0".equals(errno)) {
                                CircleDetailsBean circleDetailsBean = FastJsonUtils.parseObject(object.getString("rst"), CircleDetailsBean.class);
                                // The detail record is given the circleid and utid from the list
                                // bean, the same values sent as request parameters.
                                circleDetailsBean.setCircleid(circleListBean.getCircleid());
                                circleDetailsBean.setUtid(circleListBean.getUtid());
                                CustomerBaseInfoFragment fragment = (CustomerBaseInfoFragment) fragmentList.get(0);
                                fragment.setData(circleDetailsBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CustomProgress.hideProgress();
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }
}
