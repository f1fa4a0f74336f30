/*
 * Shows one team member's details and two record lists for that member. initView reads a
 * CircleListBean ("databean") and a MembersDetailBean ("bean") from the intent extras. It then
 * builds the tabs 咨询记录 and 任务记录, each backed by a MyFollowFragment given a type, the member's ids
 * and the circle bean. initData fills the header with the name, phone, email and either the avatar
 * or up to two name characters on a colored circle. Tapping tv_quiz opens QuizActivity with this
 * member alone, unless the member is locked.
 */
package com.zalbero.qilv.activity.work;

import android.content.Intent;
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
import com.zalbero.qilv.activity.circle.activity.QuizActivity;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.fragment.circlefragment.MyFollowFragment;
import com.zalbero.qilv.view.CircleTextImageView;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:团队成员详情
 */

public class WorkTeamPeopleDetailActivity extends BaseActivity {

    private CircleTextImageView imageView;
    private TextView tvName, tvPhone, tvEmail, tvQuiz;
    /**
     * Both beans are read in initView and must be present: initTabFragment, initData and the
     * tv_quiz listener all dereference them.
     */
    private CircleListBean circleListBean;
    private MembersDetailBean detailBean;
    private TabLayout mTabTitle;
    /**
     * Index 0 holds the consultation list and index 1 the task list, in tab order, so a tab
     * position indexes this array.
     */
    private Fragment[] mFragments;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_team_people_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // These reads come before initTab and initTabFragment because the fragment arguments are
        // built from both beans.
        circleListBean = (CircleListBean) getIntent().getExtras().getSerializable("databean");
        detailBean = (MembersDetailBean) getIntent().getExtras().getSerializable("bean");

        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);

        titleBar.setTitle("成员详情");
        titleBar.leftBack(this);

        mTabTitle = (TabLayout) findViewById(R.id.member_tab_layout);
        initTab();
        initTabFragment();
        imageView = (CircleTextImageView) findViewById(R.id.civ_head);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvQuiz = (TextView) findViewById(R.id.tv_quiz);
    }

    private void initTab() {
        TabLayout.Tab tab = mTabTitle.newTab();
        tab.select();
        tab.setText("咨询记录");
        mTabTitle.addTab(tab);
        TabLayout.Tab tab1 = mTabTitle.newTab();
        tab1.setText("任务记录");
        mTabTitle.addTab(tab1);
        // The listener is attached only after both tabs are added. Adding the first tab selects
        // it, and a listener present at that point would call changeFragment before
        // initTabFragment has set fragmentManager.
        mTabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
     * Shows mFragments[fragmentid] and hides the other in one transaction; position 1 shows the
     * task list and hides the consultation list.
     */
    public void changeFragment(int fragmentid) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (int i = 0; i < mFragments.length; i++) {
            if (i == fragmentid) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commit();
    }

    private void initTabFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        mFragments = new Fragment[2];

        MyFollowFragment myFollowFragment = new MyFollowFragment();
        Bundle bundle = new Bundle();
        // The two fragments are the same class and differ only in type, Consultation or task;
        // memberid2 and uuid2 tie both lists to this member.
        bundle.putString("type", "Consultation");
        bundle.putString("memberid2", detailBean.getMemberid());
        bundle.putString("uuid2", detailBean.getUuid());
        bundle.putSerializable("bean", circleListBean);
        myFollowFragment.setArguments(bundle);
        mFragments[0] = myFollowFragment;
        transaction.add(R.id.team_member_content, mFragments[0], String.valueOf(0));

        MyFollowFragment taskFragment = new MyFollowFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "task");
        bundle1.putString("memberid2", detailBean.getMemberid());
        bundle1.putString("uuid2", detailBean.getUuid());
        bundle1.putSerializable("bean", circleListBean);
        taskFragment.setArguments(bundle1);
        mFragments[1] = taskFragment;
        // Both fragments stay added, under tags "0" and "1"; the task list starts hidden so the
        // first tab's list is the one visible.
        transaction.add(R.id.team_member_content, mFragments[1], String.valueOf(1)).hide(mFragments[1]);

        transaction.commit();
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is absent; it only picks the fallback circle color.
        int position = getIntent().getIntExtra("position", 0);
        tvName.setText(detailBean.getFullName());
        // The label is shown only with a non-empty value, so a missing phone or email leaves the
        // view empty rather than showing a bare label.
        tvPhone.setText(TextUtils.isEmpty(detailBean.getMobile()) ? "" : "电话 " + detailBean.getMobile());
        tvEmail.setText(TextUtils.isEmpty(detailBean.getEmail()) ? "" : "邮箱 " + detailBean.getEmail());
        if (!TextUtils.isEmpty(detailBean.getAvatar())) {
            imageView.setText("");
            Glide.with(getApplicationContext()).load(BaseContent.getCompleteImageUrl(detailBean.getAvatar())).into(imageView);
        } else {
            Glide.with(getApplicationContext()).load("").into(imageView);
            String fullchinesename = detailBean.getFullName();
            if (!TextUtils.isEmpty(fullchinesename)) {
                if (fullchinesename.length() > 1) {
                    // A name longer than one character shows its last two, so "张小明" becomes "小明".
                    // A one-character name is shown whole, and an empty name leaves the text
                    // unset.
                    imageView.setText(fullchinesename.substring(fullchinesename.length() - 2));
                } else {
                    imageView.setText(fullchinesename);
                }
            }
            imageView.setTextColor(Color.WHITE);

            // The fill color cycles through five colors by list position: position 7 gives 7 % 5 =
            // 2, the third color. A negative position yields a negative remainder, matches no
            // case, and leaves the fill unchanged.
            switch (position % 5) {

                case 0:
                    imageView.setFillColor(Color.parseColor("#16c294"));
                    break;
                case 1:
                    imageView.setFillColor(Color.parseColor("#5999FF"));
                    break;
                case 2:
                    imageView.setFillColor(Color.parseColor("#f9d73a"));
                    break;
                case 3:
                    imageView.setFillColor(Color.parseColor("#d188e2"));
                    break;
                case 4:
                    imageView.setFillColor(Color.parseColor("#f7b45d"));
                    break;
            }
        }
    }

    @Override
    public void addListener() {
        tvQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an islock value of exactly "1" blocks opening the quiz.
                if (detailBean.getIslock().equals("1")) {
                    showToast("该成员已被锁定");
                } else {
                    List<MembersDetailBean> lawyerbeans = new ArrayList<>();
                    // These setters change the same detailBean this screen keeps, so the flags
                    // persist across later taps. The one-item list goes as a Serializable extra
                    // along with the circle's utid, id and bean, under title 咨询 and type
                    // Consultation.
                    detailBean.setCanRemove(true);
                    detailBean.setIs_liableLawyer("0");
                    lawyerbeans.add(detailBean);
                    Intent intent = new Intent(WorkTeamPeopleDetailActivity.this, QuizActivity.class);
                    intent.putExtra("lawyerlist", (Serializable) lawyerbeans);
                    intent.putExtra("utid", circleListBean.getUtid());
                    intent.putExtra("circlebean", circleListBean);
                    intent.putExtra("circleid", circleListBean.getCircleid());
                    intent.putExtra("title", "咨询");
                    intent.putExtra("type", "Consultation");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
