/*
 * Shows one task's details. initData reads the dynamicid extra, and getData posts it with the
 * stored user id and uuid. On errno "0", getData parses the rst field into dynamicListBean, fills
 * the header views and only then builds the two tab fragments. Tab selection drives
 * changeFragment, which shows one fragment and hides the other in a shared container. The reply
 * button opens AnswerActivity for a result, and a matching result reloads both fragments. The end
 * button asks for confirmation, then quizEnd posts the completion request.
 */
package com.zalbero.qilv.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.AnswerActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.fragment.TaskBaseInfoFragment;
import com.zalbero.qilv.fragment.TaskWordInfoFragment;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务
 */
public class TaskDetailActivity extends BaseActivity {
    /**
     * Holds the two tabs added in initView; tab positions 0 and 1 match the indexes in
     * fragmentList.
     */
    private TabLayout tabLayout;
    private FragmentManager fragmentManager;
    /**
     * Null until initFragment runs after a successful detail load; index 0 is the base info
     * fragment, index 1 the document fragment.
     */
    private List<Fragment> fragmentList;
    private TaskBaseInfoFragment baseInfoFragment;
    private TaskWordInfoFragment wordInfoFragment;
    private TextView tvName;
    private TextView tvTime;
    private Button btnReply;
    private LinearLayout linearLayout;
    private Button btnEnd;
    private TextView tvTitle;
    private TextView tvTaskCheck;
    /**
     * Set only by a successful getData response; while it is null, onClick ignores both buttons.
     */
    private DynamicListBean dynamicListBean;
    private DynamicListBean.ExtDataBean extDataBean;
    /**
     * Read from the launching intent, sent in getData and forwarded to AnswerActivity when
     * replying.
     */
    private String dynamicid;



    /**
     * The layout is set before the base onCreate runs, so the content view is already in place
     * during base-class creation.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        btnEnd = (Button) findViewById(R.id.btn_task_end);
        tabLayout = (TabLayout) findViewById(R.id.tab_task);
        btnReply = (Button) findViewById(R.id.btn_task_start);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTaskCheck = (TextView) findViewById(R.id.tv_hetong_check);
        linearLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        EaseTitleBar easeTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        easeTitleBar.setTitle("任务详情");
        easeTitleBar.leftBack(this);
        // The first tab is selected so that position 0 matches the base info fragment, which
        // initFragment leaves visible.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("基础信息");
        tab.select();
        tabLayout.addTab(tab);
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("任务文档");
        tabLayout.addTab(tab1);

    }

    @Override
    public void initData() {
        dynamicid = getIntent().getStringExtra("dynamicid");
        getData();

    }

    @Override
    public void addListener() {
        btnEnd.setOnClickListener(this);
        btnReply.setOnClickListener(this);
        // Only selection switches fragments; reselecting the current tab leaves the visible
        // fragment as it is.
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
     * Called only from a successful getData response, so each fragment gets the loaded
     * dynamicListBean under the "dataBean" key, in its own Bundle. Both fragments go into the same
     * container in one transaction, with the document fragment hidden. The base info therefore
     * shows first, and later tab switches only toggle visibility instead of recreating the
     * fragments.
     */
    private void initFragment() {
        fragmentList = new ArrayList<>();
        baseInfoFragment = new TaskBaseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", dynamicListBean);
        baseInfoFragment.setArguments(bundle);
        fragmentList.add(baseInfoFragment);
        wordInfoFragment = new TaskWordInfoFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("dataBean", dynamicListBean);
        wordInfoFragment.setArguments(bundle1);
        fragmentList.add(wordInfoFragment);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frame_task_container, baseInfoFragment, baseInfoFragment.getClass().getName());
        transaction.add(R.id.frame_task_container, wordInfoFragment, baseInfoFragment.getClass().getName())
                .hide(wordInfoFragment)
                .commit();

    }

    /**
     * Shows the fragment at index and hides every other one in a single transaction; for example,
     * index 1 shows wordInfoFragment and hides baseInfoFragment. Returns early while fragmentList
     * is null, which is the case until the detail load has succeeded.
     */
    public void changeFragment(int index) {
        if (fragmentList == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == index) {
                transaction.show(fragmentList.get(i));

            } else {
                transaction.hide(fragmentList.get(i));
            }
        }
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 273, the one used when opening AnswerActivity in onClick, paired with
        // result code 291 reloads the comment data and the answer list in the two fragments.
        if (requestCode == 273 && resultCode == 291) {
            baseInfoFragment.getcommentData();
            wordInfoFragment.getAnswerList();
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches need fields from dynamicListBean, so clicks do nothing until getData has
        // loaded it.
        if (dynamicListBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_task_start:
                Intent intent = new Intent(this, AnswerActivity.class);
                intent.putExtra("title", "回复任务");
                // Passes the task's dynamicid together with the member id and uuid from the loaded
                // bean; 273 is the request code that onActivityResult checks.
                intent.putExtra("dynamicid", dynamicid);
                intent.putExtra("memberid", dynamicListBean.getMemberid());
                intent.putExtra("uuid", dynamicListBean.getUuid());
                startActivityForResult(intent, 273);
                break;
            case R.id.btn_task_end:

                // The task is ended only after the user confirms the dialog; choosing no does
                // nothing.
                DialogUtil.showCustomDialog(this, "", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        quizEnd();
                    }

                    @Override
                    public void no() {

                    }
                });

                break;
        }
    }


    /**
     * 任务置为完成
     */
    private void quizEnd() {
        // Takes dynamicid, memberid and uuid from the loaded dynamicListBean, whereas getData uses
        // the values kept in shared preferences.
        CustomProgress.show(TaskDetailActivity.this, "请稍候", true, null);
        OkHttpUtils.post()//
                .url("https://app.example/api.php?m=dynamic.consult_ok")//
                .addParams("dynamicid", dynamicListBean.getDynamicid())
                .addParams("memberid", dynamicListBean.getMemberid())
                .addParams("uuid", dynamicListBean.getUuid())
                .tag(this)//
                .build()//
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The progress dialog is hidden on every outcome: network error, parsed
                        // response or unparseable JSON. The server's errmsg is shown, and errno
                        // "0" hides the bottom layout.
                        try {
                            LogUtils.e("============77", response);
                            JSONObject jsonObject = new JSONObject(response);
                            CustomProgress.hideProgress();
                            showToast(jsonObject.getString("errmsg"));
                            if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                                linearLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            CustomProgress.hideProgress();
                        }

                    }
                });
    }

    /**
     * Identifies the user with the id and uuid read from the app's shared preferences. A non-zero
     * errno shows errmsg. A JSON parse error is swallowed, which leaves the header empty, the
     * fragments unbuilt and dynamicListBean null.
     */
    private void getData() {
        OkHttpUtils.post()//
                .url("https://app.example/api.php?m=dynamic.detail")//
                .addParams("dynamicid", dynamicid)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .tag(this)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.e("============66", response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                                dynamicListBean = FastJsonUtils.parseObject(jsonObject.getString("rst"), DynamicListBean.class);
                                tvTitle.setText(dynamicListBean.getExtData().getTitle());
                                // Company and member are joined with three tab characters into one
                                // line.
                                tvName.setText(dynamicListBean.getTaskComp() + "\t\t\t" + dynamicListBean.getTaskMember());
                                // inputtime is a numeric string, and appending "000" multiplies it
                                // by 1000 before formatting; for example, "1500000000" becomes
                                // "1500000000000".
                                tvTime.setText(BaseMethod.getStandardDate2(dynamicListBean.getExtData().getInputtime() + "000"));
                                // Each known task type code sets its own label, tag background and
                                // text colour, with "10" and "20" sharing the blue style. Any
                                // other code leaves the tag as the layout defines it.
                                switch (dynamicListBean.getExtData().getTasktype()) {
                                    case "10":
                                        tvTaskCheck.setText("文档制作");
                                        tvTaskCheck.setBackground(getResources().getDrawable(R.drawable.hetong_tag_round_blue));
                                        tvTaskCheck.setTextColor(getResources().getColor(R.color.blue_5DABFD));
                                        break;
                                    case "20":
                                        tvTaskCheck.setText("文档审核");
                                        tvTaskCheck.setBackground(getResources().getDrawable(R.drawable.hetong_tag_round_blue));
                                        tvTaskCheck.setTextColor(getResources().getColor(R.color.blue_5DABFD));
                                        break;
                                    case "30":
                                        tvTaskCheck.setText("专项管理");
                                        tvTaskCheck.setBackground(getResources().getDrawable(R.drawable.hetong_tag_round_yellow));
                                        tvTaskCheck.setTextColor(getResources().getColor(R.color.zhuanxiangguan));
                                        break;
                                    case "50":
                                        tvTaskCheck.setText("专项服务");
                                        tvTaskCheck.setBackground(getResources().getDrawable(R.drawable.hetong_tag_round_red));
                                        tvTaskCheck.setTextColor(getResources().getColor(R.color.red_f88282));
                                        break;
                                    default:
                                        break;
                                }
                                // An AdvisoryStatus of "1" hides the bottom layout, the same
                                // result as a successful quizEnd.
                                if (TextUtils.equals("1", dynamicListBean.getExtData().getAdvisoryStatus())) {
                                    linearLayout.setVisibility(View.GONE);
                                }
                                // Fragments are created only here, after the bean and header are
                                // set, so both start with the loaded data.
                                initFragment();
                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {

                        }
                    }
                });
    }


}
