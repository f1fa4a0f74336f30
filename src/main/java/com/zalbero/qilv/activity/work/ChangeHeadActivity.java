/*
 * Lets the user pick one member from a five-column grid and submit that member as the replacement
 * for a dynamic. getLawyer fetches the members for the stored utid and circleid, clears every
 * selection flag and fills the grid. A tap marks only the tapped member as selected. The confirm
 * button then runs changeLawyer, which posts the "dynamicid" extra together with the selected
 * member's id. All three steps share lawyerBean, and the server errmsg decides what the user sees.
 */
package com.zalbero.qilv.activity.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.ChangeHeadAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeHeadActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Holds the fetched members and their selection flags. The click handler and changeLawyer both
     * read this list, and getLawyer replaces it wholesale on each successful fetch.
     */
    private List<MembersDetailBean> lawyerBean = new ArrayList<>();
    private ChangeHeadAdapter mAdapter;
    private Button btnInsure;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_head);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("更换负责人");
        title_bar.leftBack(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_change_head);
        btnInsure = (Button) findViewById(R.id.btn_insure);
    }

    @Override
    public void initData() {
        // Members are laid out five per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        mAdapter = new ChangeHeadAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection: with three members, tapping position 1 leaves the
                // flags as false, true, false. Before the fetch returns the list is empty, so a
                // tap changes nothing.
                for (int i = 0; i < lawyerBean.size(); i++) {
                    if (i == position) {
                        lawyerBean.get(i).setSelect(true);
                    }else{
                        lawyerBean.get(i).setSelect(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // The fetch starts only after the adapter and click listener exist, so the response always
        // has an adapter to fill.
        getLawyer();
    }

    @Override
    public void addListener() {
        btnInsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLawyer();
            }
        });
    }

    private void getLawyer() {
        OkHttpUtils.post().url("https://app.service.example/api.php?m=circle.insideEmployees").tag(this).addParams("utid", MyApplication.getInstance().getBaseSharePreference().readUtid())
                .addParams("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    LogUtils.e("=============",response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        lawyerBean = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), MembersDetailBean.class);
                        // Every fetched member starts unselected, so nothing is pre-chosen in the
                        // grid.
                        for (MembersDetailBean memberDetailBean: lawyerBean) {
                            memberDetailBean.setSelect(false);
                        }
                        mAdapter.setNewData(lawyerBean);
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void changeLawyer() {
        // If no member is selected, memberid stays "" and is still posted as lawyerUid. The loop
        // keeps the last selected id, but the click handler allows at most one.
        String memberid = "";
        for (MembersDetailBean memberDetailBeans: lawyerBean) {
            if (memberDetailBeans.isSelect()) {
                memberid = memberDetailBeans.getMemberid();
            }
        }

        HashMap<String, String> map = new HashMap<>();
        // The dynamic id comes from the launching intent; if that extra is absent, the map holds
        // null for this key.
        map.put("dynamicid",getIntent().getStringExtra("dynamicid"));
        map.put("lawyerUid",memberid);
        LogUtils.e(".....",map.toString());

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://app.service.example/api.php?m=dynamic.changeLaywer").tag(this);
        postFormBuilder.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    LogUtils.e("=============",response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // Only errno "0" closes the screen. The toast on the next line still runs,
                        // so the server message is shown on both success and failure.
                        finish();
                    }
                    showToast(jsonObject.getString("errmsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
