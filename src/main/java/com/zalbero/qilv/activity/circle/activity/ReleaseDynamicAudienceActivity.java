/*
 * Lets the user choose who may see a circle post: public ("1"), internal members ("2") or chosen
 * member groups ("3"), and returns the choice to the caller. initView reads teamid, utid, type and
 * ids from the launching intent and applies the starting type. getData then posts teamid and utid
 * and fills the group list, pre-ticking groups whose ids came in. Row clicks go through setType,
 * which keeps the shared type field, the group ticks and the indicator icons in step. The title
 * bar's right button turns type and the ticked groups into type, ids and str extras under result
 * code 10001.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.AudienceAdapter;
import com.zalbero.qilv.activity.circle.bean.AudienceBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子发布动态观看权限设置
 */
public class ReleaseDynamicAudienceActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.activity_release_dynamic_audience_sv)
    ScrollView mScrollView;
    @Bind(R.id.activity_release_dynamic_audience_iv_public)
    ImageView iv_public;
    @Bind(R.id.activity_release_dynamic_audience_iv_member)
    ImageView iv_member;
    @Bind(R.id.activity_release_dynamic_audience_iv_other)
    ImageView iv_other;
    @Bind(R.id.activity_release_dynamic_audience_iv_isOpen)
    ImageView iv_isOpen;

    @Bind(R.id.activity_release_dynamic_audience_rv)
    RecyclerView mRecyclerView;

    private AudienceAdapter adapter;

    /**
     * Taken from the launching intent and sent unchanged as the request parameters in getData.
     */
    private String teamid;
    private String utid;
    /**
     * Audience mode as a string, "1", "2" or "3". initView replaces this default with the intent's
     * type extra, which is null if that extra is absent.
     */
    private String type = "1";
    /**
     * Holds the comma-separated group ids passed in, used to pre-tick groups. The done button
     * resets it and rebuilds it from the ticked groups.
     */
    private String ids;
    /**
     * Display text returned to the caller, built only in the done handler.
     */
    private String str;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_dynamic_audience);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Binding must run first, because every @Bind field, including titleBar just below, is
        // null until then.
        ButterKnife.bind(this);
        titleBar.setTitle("谁可以看");
        titleBar.setLeftImageResource(R.drawable.close_icon);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setRightText("完成");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both outputs are reset on each press, so for "1" and "2" ids goes back to empty
                // even if groups were passed in.
                ids = "";
                str = "";
                if (TextUtils.equals(type, "1")) {
                    str = "公开";
                } else if (TextUtils.equals(type, "2")) {
                    str = "内部成员";
                } else if (TextUtils.equals(type, "3")) {
                    // For "3" the text starts with the member label and gets each ticked group
                    // name appended after a comma, while ids joins their group ids with no leading
                    // comma. Ticked groups with ids 5 and 9 named A and B give ids "5,9" and str
                    // "内部成员,A,B".
                    str = "内部成员";
                    boolean anyTicked = false;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).isSeleted()) {
                            ids = TextUtils.isEmpty(ids) ? adapter.getData().get(i).getGroupid() : ids + "," + adapter.getData().get(i).getGroupid();
                            str += "," + adapter.getData().get(i).getGroupName();
                            anyTicked = true;
                        }
                    }
                    // With no group ticked, the screen stays open and nothing is returned.
                    if (!anyTicked) {
                        showToast("请选择可以查看动态的成员分组!");
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("type", String.valueOf(type));
                intent.putExtra("ids", ids);
                intent.putExtra("str", str);
                // The caller receives type, ids and str under result code 10001. The close button
                // finishes without setting a result.
                setResult(10001, intent);
                finish();
            }
        });

        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");

        // Assigning the field before setType makes setType see an unchanged type, so it takes the
        // branch that never reads adapter, which stays null until it is created below.
        type = getIntent().getStringExtra("type");
        ids = getIntent().getStringExtra("ids");
        // getData's callback uses helper to show the data view or an error view with retry, so it
        // must exist before getData first runs.
        helper = new VaryViewHelper(mScrollView);
        setType(type);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list scrolls with the enclosing ScrollView rather than on
        // its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new AudienceAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                List<AudienceBean> data = adapter.getData();
                data.get(i).setSeleted(!data.get(i).isSeleted());
                adapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(adapter);
        getData();

    }

    @Override
    public void addListener() {

    }

    @Override
    @OnClick({R.id.activity_release_dynamic_audience_ll_public, R.id.activity_release_dynamic_audience_ll_member,
            R.id.activity_release_dynamic_audience_ll_other})
    public void onClick(View view) {
        // Each of the three rows maps to one type. Clicking the current row again goes through
        // setType's same-type branch.
        switch (view.getId()) {
            case R.id.activity_release_dynamic_audience_ll_public:
                setType("1");
                break;
            case R.id.activity_release_dynamic_audience_ll_member:
                setType("2");
                break;
            case R.id.activity_release_dynamic_audience_ll_other:
                setType("3");
                break;
        }
    }

    private void setType(String type) {
        // Changing type resets every loaded group's tick to whether the new type is "3". Entering
        // "3" ticks all groups, leaving it clears them, and the list and arrow follow.
        if (!TextUtils.equals(this.type, type)) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setSeleted(TextUtils.equals(type, "3"));
            }
            adapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(TextUtils.equals(type, "3") ? View.VISIBLE : View.GONE);
            iv_isOpen.setImageResource(TextUtils.equals(type, "3") ? R.drawable.up_icon : R.drawable.down_icon);
        } else {
            // Picking "3" again while already on "3" only collapses or expands the list, and the
            // arrow is then set from the resulting visibility.
            if (TextUtils.equals(type, "3")) {
                mRecyclerView.setVisibility(mRecyclerView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                iv_isOpen.setImageResource(mRecyclerView.getVisibility() == View.VISIBLE ? R.drawable.up_icon : R.drawable.down_icon);
            }
        }
        this.type = type;
        iv_public.setVisibility(TextUtils.equals(type, "1") ? View.VISIBLE : View.INVISIBLE);
        // The member icon shows for both "2" and "3", but the selected states below mark it only
        // for "2".
        iv_member.setVisibility(TextUtils.equals(type, "2") || TextUtils.equals(type, "3") ? View.VISIBLE : View.INVISIBLE);
        iv_other.setVisibility(TextUtils.equals(type, "3") ? View.VISIBLE : View.INVISIBLE);
        iv_public.setSelected(TextUtils.equals(type, "1"));
        iv_member.setSelected(TextUtils.equals(type, "2"));
        iv_other.setSelected(TextUtils.equals(type, "3"));
    }

    /**
     * Created in initView before getData is first called.
     */
    private VaryViewHelper helper;

    private void getData() {

        // LinkedHashMap sends teamid, then utid, in insertion order.
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("teamid", teamid);
        params.put("utid", utid);
        OkHttpUtils.post().url("https://app.example/api.php?m=circle.getEmployeeGroup")
                .params(params).tag(this).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only marks the adapter's load as failed; no error view
                        // or retry is shown.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = null;
                        // A malformed reply or missing key raises JSONException, which is caught
                        // and ignored, so the screen keeps whatever it already showed.
                        try {
                            jsonObject = new JSONObject(response);
                            // The data view is shown as soon as the reply parses, before errno is
                            // checked.
                            helper.showDataView();
                            String errno = jsonObject.getString("errno");
                            if (TextUtils.equals("0", errno)) {
                                // On errno "0" the rst field is parsed into groups. A null or
                                // empty list shows the error view, whose retry calls getData
                                // again.
                                String rst = jsonObject.getString("rst");
                                List<AudienceBean> members = FastJsonUtils.getObjectsList(rst, AudienceBean.class);
                                if (members != null && members.size() > 0) {
                                    helper.showDataView();
                                    // This reads the current type, so a switch made before the
                                    // reply arrives decides whether groups are pre-ticked. Only
                                    // ids received in the intent are matched, if any.
                                    if (TextUtils.equals(type, "3") && ids != null) {
                                        // For example, ids "5,9" splits into "5" and "9", and
                                        // every group whose groupid equals either one is ticked.
                                        List<String> asList = Arrays.asList(ids.split(","));
                                        for (int i = 0; i < members.size(); i++) {
                                            for (int j = 0; j < asList.size(); j++) {
                                                if (TextUtils.equals(members.get(i).getGroupid(), asList.get(j))) {
                                                    members.get(i).setSeleted(true);
                                                }
                                            }
                                        }
                                    }
                                    // setNewData replaces any groups already shown, so a retry
                                    // does not add duplicate entries.
                                    adapter.setNewData(members);
                                } else {
                                    helper.showErrorView(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getData();
                                        }
                                    });
                                }
                            } else {
                                // Any other errno shows the server's errmsg as a toast and leaves
                                // the list unchanged.
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }
}
