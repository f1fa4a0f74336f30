/*
 * Shows a circle's member list in two parts: inner members fetched by getData into a plain list,
 * and, for callers whose "role" extra is "1", grouped outside members fetched by getMoreData into
 * an expandable list. initView reads the circle's identifiers and the caller's role from the
 * launching intent, wires the click handlers, then calls getData. getData moves the member
 * matching creatorId to the front and, for role "1", chains into getMoreData. Tapping a member
 * opens MemberSettingActivity for a result, and returning from it or receiving a MemberRefresh
 * event reloads the lists, while returning from GroupingActivity reloads only the outside groups.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.MyExpandableListViewAdapter;
import com.zalbero.qilv.activity.circle.adapter.TradingAreaAdapter;
import com.zalbero.qilv.activity.circle.bean.TradingCommonBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.event.StringEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.ChooseDialogFragment;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollListView;
import com.zalbero.qilv.view.NoScrollviewExpandableListView;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TradingAreaActivity extends BaseActivity implements PlatformActionListener {

    /**
     * Views bound by ButterKnife.bind in initView; they stay null until that call.
     */
    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.inner_listView)
    NoScrollListView innerListView;
    @Bind(R.id.expandListView)
    NoScrollviewExpandableListView expandListView;
    @Bind(R.id.ll_circleMember)
    LinearLayout ll_circleMember;
    @Bind(R.id.left_change)
    ImageView left_change;
    /**
     * Whether the inner member list is expanded; it starts shown and onClick flips it on each tap
     * of the header.
     */
    private boolean isMemberShow = true;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.parent_right)
    TextView innerNums;

    @Bind(R.id.tv_moreMember)
    TextView tv_moreMember;
    @Bind(R.id.top_text)
    TextView topText;

    private MyExpandableListViewAdapter expandAdapter;
    private TradingAreaAdapter adapter;
    /**
     * Inner members in display order, with the creator moved to index 0 by getData; item clicks
     * index straight into this list, so it must match the adapter's order.
     */
    private List<TradingCommonBean> innerList = new ArrayList<>();
    /**
     * Outside-member groups, each carrying its employees parsed into getList(); child clicks index
     * by group, then by child.
     */
    private List<TradingCommonBean> expandList = new ArrayList<>();
    /**
     * teamid and utid come from the intent, are sent as POST parameters on every request, and are
     * forwarded to every screen this activity opens.
     */
    private String teamid;
    private String utid;
    private VaryViewHelper2 helper;
    /**
     * Compared against each member's memberid in getData; when empty, no member is marked as
     * creator or moved to the front.
     */
    private String creatorId; //创建者id
    private String memberNums;//成员数
    private String teamname;
    /**
     * Every permission check compares this with "1"; null, empty or any other value is treated as
     * a non-admin.
     */
    private String mrole;//管理员   1
    private SharePopupWindow sharePopupWindow;
    private String logourl;
    /**
     * Request codes routed in onActivityResult: returning from group management reloads only the
     * outside groups, and returning from member settings reloads everything through getData.
     */
    private final int groupManagerCode = 0x100;
    private final int memberCode = 0x101;
    private String invitation;
    /**
     * Created with the activity; initViewMore sets its options before the title bar button can
     * show it.
     */
    ChooseDialogFragment moreDialogFragment = new ChooseDialogFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_trading_area);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Binding must come first because every @Bind field is used below; the EventBus
        // registration is paired with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        titleBar.leftBack(this);
        // The helper swaps the scroll view's content between loading, error and data views.
        helper = new VaryViewHelper2(scrollView);

        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        creatorId = getIntent().getStringExtra("creatorId");
        memberNums = getIntent().getStringExtra("memberNums");
        mrole = getIntent().getStringExtra("role");
        teamname = getIntent().getStringExtra("teamname");
        logourl = getIntent().getStringExtra("logourl");
        invitation = getIntent().getStringExtra("invitation");

        // parseInt throws NumberFormatException on non-numeric text; "5" gives a title with "(5)",
        // while "0" or a negative count gives the bare title.
        if (!TextUtils.isEmpty(memberNums)) {
            int count = Integer.parseInt(memberNums);
            if (count > 0)
                titleBar.setTitle("小商圈成员" + "(" + count + ")");
            else
                titleBar.setTitle("小商圈成员");
        } else {
            titleBar.setTitle("小商圈成员");
        }

        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialogFragment.show(getSupportFragmentManager(), "ChooseDialogFragment");
            }
        });
        // initViewMore reads mrole, so it must run after the intent extras are read;
        // sharePopupWindow is only used inside its click callback, so creating it on the next line
        // is early enough.
        initViewMore();
        sharePopupWindow = new SharePopupWindow(this, this);

        // Giving focus to the top text keeps the initial focus off the nested lists inside the
        // scroll view.
        topText.setFocusable(true);
        topText.setFocusableInTouchMode(true);
        topText.requestFocus();
        // The header uses this activity as its listener; the toggle is handled in onClick.
        ll_circleMember.setOnClickListener(this);

        expandAdapter = new MyExpandableListViewAdapter(this);
        adapter = new TradingAreaAdapter();
        innerListView.setAdapter(adapter);
        expandListView.setAdapter(expandAdapter);

        innerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only admins (mrole "1") may open member settings; a tapped member with an empty
                // role is ignored without a message.
                if (innerList != null && innerList.size() > 0) {
                    String role = innerList.get(position).getRole();//2为创建者  1为管理员，其他为成员
                    if (!TextUtils.isEmpty(mrole) && "1".equals(mrole)) { //管理员
                        if (!TextUtils.isEmpty(role)) {
                            Intent intent = new Intent(TradingAreaActivity.this, MemberSettingActivity.class);
                            intent.putExtra("teamid", teamid);
                            intent.putExtra("utid", utid);
                            intent.putExtra("employeeid", innerList.get(position).getMemberid());
                            intent.putExtra("employeeuuid", innerList.get(position).getUuid());
                            // roleType mapping: member role "2" with a non-empty creatorId gives
                            // "2", role "1" gives "1", and anything else gives "3", so role "2"
                            // with an empty creatorId falls through to "3".
                            if (!TextUtils.isEmpty(creatorId) && "2".equals(role)) {   //手动添加的创建者
                                intent.putExtra("roleType", "2");
                            } else if ("1".equals(role)) {
                                intent.putExtra("roleType", "1");
                            } else {
                                intent.putExtra("roleType", "3");
                            }
                            startActivityForResult(intent, memberCode);
                        }
                    } else {
                        Toast.makeText(TradingAreaActivity.this, "您好，只有管理员才能操作", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                if (expandList != null && expandList.size() > 0) {
                    // Outside members always open settings with roleType "4", whatever their own
                    // role.
                    String role = expandList.get(groupPosition).getList().get(childPosition).getRole();

                    if (!TextUtils.isEmpty(mrole) && "1".equals(mrole)) {
                        Intent intent = new Intent(TradingAreaActivity.this, MemberSettingActivity.class);
                        intent.putExtra("teamid", teamid);
                        intent.putExtra("utid", utid);
                        intent.putExtra("employeeid", expandList.get(groupPosition).getList().get(childPosition).getMemberid());
                        intent.putExtra("employeeuuid", expandList.get(groupPosition).getList().get(childPosition).getUuid());
                        intent.putExtra("roleType", "4");
                        startActivityForResult(intent, memberCode);
                    } else {
                        Toast.makeText(TradingAreaActivity.this, "您好，只有管理员才能操作", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true consumes the child click, including the non-admin toast case.
                return true;
            }
        });
        getData();

        titleBar.setRightImageResource(R.drawable.right_black_more);

        // The extra-member entry is only visible to admins, matching the admin-only fetch in
        // getMoreData.
        if (!TextUtils.isEmpty(mrole) && "1".equals(mrole))
            tv_moreMember.setVisibility(View.VISIBLE);
        else
            tv_moreMember.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
    }

    /**
     * Shows the loading view and posts teamid and utid; on a network error, it shows an error view
     * whose click calls getData again. The request is tagged with this activity.
     */
    public void getData() {
        helper.showLoadingView();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", teamid);
        params.put("utid", utid);
        LogUtils.log("内部成员参数：" + params.toString());
        OkHttpUtils.post().url("https://api.example/api.php?m=circle.insideEmployees").params(params).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.log("内部成员：" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Only errno "0" updates the list. Other values skip straight to the
                    // outside-group fetch and data view, and a missing key throws JSONException,
                    // which is caught below before the data view is shown.
                    if (json.getString("errno").equals("0")) {
                        String rst = json.getString("rst");
                        List<TradingCommonBean> list = FastJsonUtils.getObjectsList(rst, TradingCommonBean.class);
                        // A null or empty result leaves innerList and the count text as they were.
                        if (list != null && list.size() > 0) {
                            innerList.clear();
                            TradingCommonBean bean = null;
                            // For example, members [A, C, B] with creatorId C become [C, A, B],
                            // with C's role set to "2". If several entries match creatorId, only
                            // the last one is kept and placed at the front.
                            for (TradingCommonBean common : list) {
                                String employeeid = common.getMemberid();
                                if (!TextUtils.isEmpty(creatorId) && creatorId.equals(employeeid)) {
                                    common.setRole("2");
                                    bean = common;
                                } else {
                                    innerList.add(common);
                                }
                            }

                            if (bean != null) innerList.add(0, bean);

                            innerNums.setText(innerList.size() < 0 ? "0" : innerList.size() + "");
                            helper.showDataView(); // a list away from the window (loading view) misses the change
                            adapter.setList(innerList);
                        }
                    }
                    // This runs whatever errno was, so admins refresh the outside groups on every
                    // reload.
                    if (!TextUtils.isEmpty(mrole) && "1".equals(mrole))
                        getMoreData();

                    // Called again so that the loading view is cleared even when the list was
                    // empty or errno was not "0".
                    helper.showDataView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Posts the same parameters for the outside groups. Each group's employee field is itself a
     * JSON string, parsed here into that group's child list; network errors leave the current
     * groups untouched.
     */
    public void getMoreData() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", teamid);
        params.put("utid", utid);
        OkHttpUtils.post().url("https://api.example/api.php?m=circle.outsideEmployees").params(params).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.log("外部成员：" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json != null && json.getString("errno").equals("0")) {
                        String rst = json.getString("rst");
                        List<TradingCommonBean> list = FastJsonUtils.getObjectsList(rst, TradingCommonBean.class);
                        // An empty result leaves the previously shown groups in place.
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                String employeeJson = list.get(i).getEmployee();
                                List<TradingCommonBean> employees = FastJsonUtils.getObjectsList(employeeJson, TradingCommonBean.class);
                                list.get(i).setList(employees);
                            }
                            expandList.clear();
                            expandList.addAll(list);
                            expandAdapter.setList(expandList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the reload also happens when the child screen returns
        // without a result.
        switch (requestCode) {
            case groupManagerCode://分组管理
                getMoreData();
                break;
            case memberCode:
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the helper's views and unregisters from EventBus, undoing the setup done in
        // initView.
        super.onDestroy();
        if (helper != null)
            helper.releaseVaryView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * This activity is passed to SharePopupWindow as its share listener; the callbacks take no
     * action.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

    private void initViewMore() {
        // Option indexes must match the switch below; non-admins get only the invite option, so
        // indexes 1 and 2 arise only for admins.
        String[] options;
        if (!TextUtils.isEmpty(mrole) && "1".equals(mrole)) {
            options = new String[3];
            options[0] = "邀请新成员";
            options[1] = "设置分组权限";
            options[2] = "分组管理";
        } else {
            options = new String[1];
            options[0] = "邀请新成员";
        }

        moreDialogFragment.setDataCallback(options, new ChooseDialogFragment.ChooseDialogFragmentDataCallback() {
            @Override
            public void onClickOptions(int index) {
                switch (index) {
                    case 0:    //邀请新成员
                        // The share uses the invitation, team name and full logo URL from the
                        // intent extras, anchored at the bottom of the scroll view.
                        sharePopupWindow.setShareData(invitation, teamname, "邀请你加入" + teamname, BaseContent.getCompleteImageUrl(logourl));
                        sharePopupWindow.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
                        break;
                    case 1:    //设置分组权限
                        Intent intent = new Intent(TradingAreaActivity.this, AuthorityAdminActivity.class);
                        intent.putExtra("teamid", teamid);
                        intent.putExtra("utid", utid);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent groupsIntent = new Intent(TradingAreaActivity.this, GroupingActivity.class);
                        groupsIntent.putExtra("teamid", teamid);
                        groupsIntent.putExtra("utid", utid);
                        // Opened for a result so that returning here reloads the outside groups
                        // through onActivityResult.
                        startActivityForResult(groupsIntent, groupManagerCode);
                        break;
                }
            }
        });
    }

    /**
     * Delivered on the main thread; only the MemberRefresh string triggers a reload, and getData
     * also refreshes the outside groups for admins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event != null) {
            if (StringEvent.MemberRefresh.equals(event)) {
                if (!TextUtils.isEmpty(mrole) && "1".equals(mrole)) {
                    getData();
                } else {
                    getData();
                }
            }
        }
    }


    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {
        // Hides or shows the inner list and swaps the arrow icon, then flips isMemberShow so the
        // next tap does the opposite.
        if (v.getId() == R.id.ll_circleMember) {  //更改成员模块显示
            if (isMemberShow) {
                innerListView.setVisibility(View.GONE);
                left_change.setImageResource(R.drawable.expandable_right);
            } else {
                innerListView.setVisibility(View.VISIBLE);
                left_change.setImageResource(R.drawable.expandable_bottom);
            }
            isMemberShow = !isMemberShow;
        }
    }
}
