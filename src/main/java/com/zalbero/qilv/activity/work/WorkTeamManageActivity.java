/*
 * Hosts two tabs over one container: 成员管理 with WorkTeamFragment and 绩效统计 with SalaryFragment.
 * initData builds the tabs and gives both fragments a circle id and utid. It then adds both
 * fragments at once, with the second hidden. Selecting a tab calls changeFragment, which shows the
 * fragment at that position and hides the other. The tab order and the fragmentList order must
 * match, because a tab's position is used directly as a list index.
 */
package com.zalbero.qilv.activity.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.fragment.SalaryFragment;
import com.zalbero.qilv.fragment.WorkTeamFragment;
import com.zalbero.qilv.view.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:团队管理
 */

public class WorkTeamManageActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    /**
     * Index 0 is WorkTeamFragment and index 1 is SalaryFragment, matching the titles array.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabLayout tabLayout;
    /**
     * Filled from the launching intent in initData; getStringExtra gives null when the extra is
     * absent, and TextUtils.isEmpty treats that as empty.
     */
    private String circleid = "";
    private String utid = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_team_manager);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("团队管理");
        titleBar.leftBack(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_comment);
    }

    @Override
    public void initData() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_comment);
        circleid = getIntent().getStringExtra("circleid");
        utid = getIntent().getStringExtra("utid");
        String[] titles = new String[]{"成员管理", "绩效统计"};
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(titles[i]);
            tabLayout.addTab(tab);
        }
        WorkTeamFragment workTeamFragment = new WorkTeamFragment();
        Bundle bundle = new Bundle();
        // The choice hangs on circleid alone: if it is null or empty, both circleid and utid come
        // from shared preferences, even when the intent carried a utid.
        if (TextUtils.isEmpty(circleid)) {
            bundle.putString("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
            bundle.putString("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        } else {
            bundle.putString("circleid", circleid);
            bundle.putString("utid", utid);
        }
        workTeamFragment.setArguments(bundle);
        fragmentList.add(workTeamFragment);

        SalaryFragment salaryFragment = new SalaryFragment();
        Bundle bundle1 = new Bundle();
        if (TextUtils.isEmpty(circleid)) {
            bundle1.putString("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
            bundle1.putString("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        } else {
            bundle1.putString("circleid", circleid);
            bundle1.putString("utid", utid);
        }
        // SalaryFragment receives empty member keys and isShowNum set to true.
        bundle1.putString("memberid2", "");
        bundle1.putString("uuid2", "");
        bundle1.putBoolean("isShowNum", true);
        salaryFragment.setArguments(bundle1);
        fragmentList.add(salaryFragment);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments are added rather than replaced, each tagged with its class name. Hiding
        // the second keeps it attached, so switching tabs keeps its state instead of rebuilding
        // it.
        transaction.add(R.id.frame_container, workTeamFragment, workTeamFragment.getClass().getName());
        transaction.add(R.id.frame_container, salaryFragment, salaryFragment.getClass().getName()).hide(salaryFragment).commit();
    }

    @Override
    public void addListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
     * Shows the fragment whose index equals fragmentid and hides every other one in a single
     * transaction. For example, 1 shows SalaryFragment and hides WorkTeamFragment, while an index
     * outside 0..1 hides both. It relies on fragmentManager, which initData sets.
     */
    public void changeFragment(int fragmentid) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == fragmentid) {
                transaction.show(fragmentList.get(i));
            } else {
                transaction.hide(fragmentList.get(i));
            }
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {

    }
}
