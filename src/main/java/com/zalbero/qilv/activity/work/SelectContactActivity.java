/*
 * Shows the employees the server returns for a utid and circle id, and hands the chosen ones back
 * to the caller. The title extra picks the mode. With the person-in-charge title, taps toggle each
 * row's isSelect flag, and the title bar's right text returns the comma-joined names, member ids
 * and positions. With any other title, the tapped row is returned at once. initData copies the
 * intent extras into fields, then getLawyer fetches the list and marks the row at the passed
 * position as selected. The adapter's MembersDetailBean list is the shared state: the preselection
 * and the toggles write its flags, and getNames and getUserIds read them.
 */
package com.zalbero.qilv.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.SelectContactAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectContactActivity extends BaseActivity {
    private VaryViewHelper helper;
    private RecyclerView recyclerView;
    private SelectContactAdapter mAdapter;
    private int mPosition;
    private String mUtid;
    private String mMemberid;
    /**
     * initData overwrites this with getStringExtra, which is null when the extra is absent.
     * TextUtils.isEmpty in getLawyer treats null and "" the same way.
     */
    private String companyId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        // The title comes from the caller and also decides the mode below.
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.leftBack(this);
        findViewById(R.id.search_layout).setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        helper = new VaryViewHelper(recyclerView);
        mAdapter = new SelectContactAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // TextUtils.equals is null-safe, so a missing title simply falls into the single-pick
        // branch.
        if (TextUtils.equals(getIntent().getStringExtra("title"), "选择负责人")) {
            titleBar.setRightText("完成");
            titleBar.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("name", getNames());
                    intent.putExtra("memberid", getUserIds());
                    intent.putExtra("position", getPositions());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the iteration where i equals position acts, so each tap flips one row's
                    // flag and leaves the other rows as they are. This lets several rows be
                    // selected at once.
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (i == position) {
                            if (mAdapter.getData().get(position).isSelect()) {
                                mAdapter.getData().get(position).setSelect(false);
                            } else {
                                mAdapter.getData().get(position).setSelect(true);
                            }
                        }
                    }
                    // The whole list is rebound so the row whose flag changed is drawn again.
                    mAdapter.notifyDataSetChanged();

                }
            });
        } else {
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("name", mAdapter.getData().get(position).getFullName());
                    intent.putExtra("memberid", mAdapter.getData().get(position).getMemberid());
                    // position is the index in the adapter's current list, which setNewData in
                    // getLawyer fills.
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    public String getNames() {
        // Joins the full names of selected rows in list order. For example, rows A (selected), B
        // and C (selected) give "A,C", and no selection gives "".
        String names = "";
        for (MembersDetailBean bean : mAdapter.getData()) {
            if (bean.isSelect()) {
                // The first non-empty name gets no leading comma. An empty name leaves names
                // empty, so the next name also starts without a comma.
                if (TextUtils.isEmpty(names)) {
                    names = bean.getFullName();
                } else {
                    names = names + "," + bean.getFullName();
                }
            }
        }
        return names;
    }

    public String getUserIds() {
        // Builds the same kind of string as getNames, in the same order, so the nth id matches the
        // nth name unless a name or id is empty.
        String ids = "";
        for (MembersDetailBean bean : mAdapter.getData()) {
            if (bean.isSelect()) {
                if (TextUtils.isEmpty(ids)) {
                    ids = bean.getMemberid();
                } else {
                    ids = ids + "," + bean.getMemberid();
                }
            }
        }
        return ids;
    }

    // Lists every row index, each preceded by a comma, regardless of selection
    public String getPositions() {
        // Three rows give ",0,1,2", and an empty list leaves the result as "".
        String positions = "";
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            positions = positions + "," + i;
        }
        return positions;
    }

    @Override
    public void initData() {
        // Defaults to -1, which matches no row index, so no row is preselected.
        mPosition = getIntent().getIntExtra("position", -1);
        mUtid = getIntent().getStringExtra("utid");
        // The "memberid" extra is sent to the server as "circleid".
        mMemberid = getIntent().getStringExtra("memberid");
        companyId = getIntent().getStringExtra("companyId");
        getLawyer();

    }

    private void getLawyer() {
        // utid and circleid go in as read from the intent, even when null.
        Map<String, String> mapBean = new HashMap<>();
        mapBean.put("utid", mUtid);
        mapBean.put("circleid", mMemberid);
        mapBean.put("lawyerConc", "1");
        // lawyerTask and companyId are sent only when a non-empty companyId came in. lawyerConc is
        // always "1".
        if (!TextUtils.isEmpty(companyId)) {
            mapBean.put("lawyerTask", "1");
            mapBean.put("companyId", companyId);
        }
        LogUtils.e("=============lvshi", mapBean.toString());
        helper.showLoadingView();
        OkHttpUtils.post()
                .url("https://api.host.example/api.php?m=circle.insideEmployees")
                .tag(this)
                .params(mapBean)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getLawyer();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            LogUtils.e("=============lvshi", s);
                            if ("0".equals(jsonObject.getString("errno"))) {
                                helper.showDataView();
                                List<MembersDetailBean> contactBeans = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), MembersDetailBean.class);
                                if (contactBeans != null && contactBeans.size() > 0) {
                                    // At most one row is marked: the one whose index equals
                                    // mPosition. For example, with mPosition 2 and five rows, row
                                    // 2 starts selected.
                                    for (int position = 0; position < contactBeans.size(); position++) {
                                        if (mPosition == position) {
                                            contactBeans.get(position).setSelect(true);
                                            break;
                                        }
                                    }
                                }
                                // setNewData replaces the adapter's rows, so a retry does not
                                // stack results.
                                mAdapter.setNewData(contactBeans);
                                if (contactBeans == null || contactBeans.size() == 0) {
                                    // This follows showDataView above, so an empty result ends on
                                    // the empty view.
                                    helper.showEmptyView();
                                }
                            } else {
                                helper.showErrorView(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The retry repeats getLawyer with the same fields, so the
                                        // parameters are unchanged.
                                        getLawyer();
                                    }
                                });
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            // A malformed body, or a missing errno, rst or errmsg, is only
                            // printed, and the view shown before the failure stays.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }


}
