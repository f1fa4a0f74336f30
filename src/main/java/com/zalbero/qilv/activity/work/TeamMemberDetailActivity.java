/*
 * Shows one team member's details, taken from the serialized bean the launching Intent carries
 * under "bean". The screen has a header with phone, name, email and either an avatar or initials
 * on a colored circle, plus four tabs whose fragments sit stacked in one container. initView reads
 * the bean, builds the tabs and adds the fragments, and initData then fills the header through the
 * views bound there. Selecting a tab calls changeFragment, which shows one fragment and hides the
 * rest. A click on the contract_lawyer view opens a talk screen with this member unless the member
 * is locked.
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
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.fragment.SalaryFragment;
import com.zalbero.qilv.fragment.circlefragment.MyFollowFragment;
import com.zalbero.qilv.fragment.work.WorkTeamMemberManageFragment;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CircleTextImageView;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamMemberDetailActivity extends BaseActivity {
    private TabLayout mTabTitle;
    private TextView tvPhone,tvName,tvEmail;
    private CircleTextImageView imageView;
    private FragmentManager fragmentManager;
    /**
     * Indexed in the same order as the tabs built in initTab, so a tab position can be used
     * directly as an index; filled by initTabFragment.
     */
    private Fragment[] mFragments;
    private MembersDetailBean detailBean;
    /**
     * Scratch list reused on each click and emptied after the launch, so every talk screen
     * receives just this one member.
     */
    private List<MembersDetailBean> inviteList = new ArrayList<>();

    public MembersDetailBean getDetailBean() {
        return detailBean;
    }

    public void setDetailBean(MembersDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_team_member_detail);
        // No saved fragments are restored: initTabFragment adds the four tab fragments anew each time.
        super.onCreate(null);
    }

    private void initTab() {
        // This order fixes the positions handed to changeFragment and must match the order of
        // fragments in initTabFragment.
        String[] tabs = new String[]{"任务记录", "咨询记录", "绩效统计","编辑成员"};
        for (int i=0;i<tabs.length;i++){
            TabLayout.Tab tab = mTabTitle.newTab();
            tab.setText(tabs[i]);
            mTabTitle.addTab(tab);
        }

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

    @Override
    public void initView() {
        // The Intent must carry extras with a MembersDetailBean under "bean". Later code
        // dereferences detailBean without checking it.
        detailBean = (MembersDetailBean) getIntent().getExtras().getSerializable("bean");
        LogUtils.e("===lvshi",detailBean.toString() );
        EaseTitleBar mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("成员详情");
        mTitleBar.leftBack(this);
        mTabTitle = findViewById(R.id.member_tab_layout);
        initTab();
        // Runs after initTab, whose listener is attached only after the tabs are added. Fragment
        // visibility for the default first tab is therefore set here, not by the listener.
        initTabFragment();
        imageView = findViewById(R.id.civ_head);
        tvEmail = findViewById(R.id.tv_email);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
    }

    private void initTabFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();

        mFragments = new Fragment[4];

        MyFollowFragment taskFragment = new MyFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "task");
        bundle.putString("memberid2", detailBean.getMemberid());
        bundle.putString("uuid2",detailBean.getUuid());
        taskFragment.setArguments(bundle);

        mFragments[0] = taskFragment;
        // Fragment 0 is added visible and fragments 1 to 3 hidden, matching the first tab being
        // selected. Tags are the indexes as strings.
        beginTransaction.add(R.id.team_member_content, mFragments[0], String.valueOf(0));

        MyFollowFragment consultFragment = new MyFollowFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "Consultation");
        bundle1.putString("memberid2", detailBean.getMemberid());
        bundle1.putString("uuid2",detailBean.getUuid());
        consultFragment.setArguments(bundle1);
        mFragments[1] = consultFragment;
        beginTransaction.add(R.id.team_member_content, mFragments[1], String.valueOf(1)).hide(mFragments[1]);

        SalaryFragment salaryFragment = new SalaryFragment();
        Bundle bundle4 = new Bundle();
        // circleid and utid come straight from the Intent extras and are null when the caller did
        // not supply them.
        bundle4.putString("circleid", getIntent().getStringExtra("circleid"));
        bundle4.putString("utid", getIntent().getStringExtra("utid"));
        bundle4.putString("memberid2", detailBean.getMemberid());
        bundle4.putString("uuid2",detailBean.getUuid());
        bundle4.putBoolean("isShowNum",false);
        salaryFragment.setArguments(bundle4);
        mFragments[2] = salaryFragment;
        beginTransaction.add(R.id.team_member_content, mFragments[2], String.valueOf(2)).hide(mFragments[2]);

        WorkTeamMemberManageFragment manageFragment = new WorkTeamMemberManageFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("bean", detailBean);
        manageFragment.setArguments(bundle2);

        mFragments[3] = manageFragment;
        beginTransaction.add(R.id.team_member_content, mFragments[3], String.valueOf(3)).hide(mFragments[3]);

        // The transaction is committed asynchronously. Later transactions from changeFragment are
        // queued behind it.
        beginTransaction.commit();
    }

    public void changeFragment(int index) {

        // Every fragment is visited, so only the chosen one stays visible. For example, index 2
        // shows the salary fragment and hides 0, 1 and 3. An index outside 0..3 hides all four.
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                beginTransaction.show(mFragments[i]);
            } else {
                beginTransaction.hide(mFragments[i]);
            }
        }
        beginTransaction.commit();
    }


    @Override
    public void initData() {
       // Defaults to 0 and only chooses the fill color when there is no avatar.
       int position = getIntent().getIntExtra("position",0);
        // Only the phone line guards against a null bean. The lines below dereference it directly.
        tvPhone.setText(detailBean != null ?"电话："+detailBean.getMobile():"电话：");
        tvName.setText(detailBean.getNickname());
        tvEmail.setText("邮箱："+detailBean.getEmail());

        if (!TextUtils.isEmpty(detailBean.getAvatar())) {
            imageView.setText("");
            Glide.with(getApplicationContext()).load(BaseContent
                    .getCompleteImageUrl(detailBean.getAvatar())).into(imageView);
        }else {
            Glide.with(getApplicationContext()).load("").into(imageView);
            String fullName =  detailBean.getFullName();
            // Without an avatar, show the last two characters of the name on a colored circle
            if (!TextUtils.isEmpty(fullName)) {
                if (fullName.length() > 1) {
                    // For example, "张小明" becomes "小明". A one-character name is shown unchanged,
                    // and an empty name leaves the text as it was.
                    imageView.setText(fullName.substring(fullName.length() - 2));
                }else {imageView.setText(fullName);}
            }
            imageView.setTextColor(Color.WHITE);
            // For example, position 7 gives 2 and the yellow fill. A negative position gives a
            // negative remainder, matches no case and leaves the fill unchanged.
            switch (position%5){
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contract_lawyer:
                // getIslock must not be null here, since equals is called on its result.
                if(detailBean.getIslock().equals("1")){
                    showToast("该成员已被锁定");
                }else {
                    // These setters change the same bean instance this activity displays, not a
                    // copy.
                    detailBean.setCanRemove(true);
                    detailBean.setIs_liableLawyer("0");
                    inviteList.add(detailBean);
                    Intent intent = new Intent(this, QuizActivity.class);
                    // The cast works because the field is an ArrayList, which is Serializable.
                    intent.putExtra("lawyerlist", (Serializable) inviteList);
                    intent.putExtra("title", "会话");
                    intent.putExtra("type","talk");
                    startActivity(intent);
                    inviteList.clear();
                }
                break;
        }
    }
}
