/*
 * Lists outside lawyers, lets the user narrow them by keyword, and returns the tapped one to the
 * caller. initData calls getOutLawyer with an empty keyword. That call posts the stored uuid and
 * user id and adds a keyword only when one is given. A keyboard search with non-blank text calls
 * the same method with the trimmed text. Each successful response replaces the adapter's rows and
 * marks the row at the caller's position extra as selected. A tap returns the row's full name, its
 * outsidelawyer value under "memberid", and its index, with RESULT_OK.
 */
package com.zalbero.qilv.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.SelectContactAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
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

public class SelectOutLawyerActivity extends BaseActivity {
    private VaryViewHelper helper;
    private RecyclerView recyclerView;
    private SelectContactAdapter mAdapter;
    private int mPosition;
    private EditText searchKeyWord;
    private String mUtid;
    private String mMemberid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, as in the other pickers built on the same
        // list layout.
        setContentView(R.layout.activity_contact_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.leftBack(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        helper = new VaryViewHelper(recyclerView);
        mAdapter = new SelectContactAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The returned position is the index in whichever list is showing, filtered or not.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("name", mAdapter.getData().get(position).getFullName());
                // The row's outsidelawyer value is returned under the "memberid" key.
                intent.putExtra("memberid", mAdapter.getData().get(position).getOutsidelawyer());
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        searchKeyWord = (EditText) findViewById(R.id.ed_searchKeyWord);
        searchKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query, and other editor actions
                // fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed before the check, so input made only of spaces gets the
                    // toast and sends no request.
                    if (!TextUtils.isEmpty(searchKeyWord.getText().toString().trim())) {
                        getOutLawyer(searchKeyWord.getText().toString().trim());
                    } else {
                        showToast("请输入搜索内容");
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor-action
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Defaults to -1, which matches no row index, so no row is preselected.
        mPosition = getIntent().getIntExtra("position", -1);
        mUtid = getIntent().getStringExtra("utid");
        mMemberid = getIntent().getStringExtra("memberid");
        // An empty keyword leaves the keyword parameter out, so the first load fetches the full
        // list.
        getOutLawyer("");

    }

    private void getOutLawyer(String keyword) {
        helper.showLoadingView();
        Map<String, String> mapBean = new HashMap<>();
        mapBean.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        mapBean.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        // TextUtils.isEmpty also covers null, so either one omits the keyword parameter.
        if (!TextUtils.isEmpty(keyword)) {
            mapBean.put("keyword", keyword);
        }
        OkHttpUtils.post()
                .url("https://api.host.example/api.php?m=circle.outsidelawyer")
                .tag(this)
                .params(mapBean)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry fetches the list without a keyword, whatever the
                                // search text is.
                                getOutLawyer("");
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
                                // The "rst" array is parsed into MembersDetailBean rows. The
                                // result may be null or empty, and both cases are handled below.
                                List<MembersDetailBean> contactBeans = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), MembersDetailBean.class);
                                if (contactBeans != null && contactBeans.size() > 0) {
                                    // The caller's index is applied to whichever list came back.
                                    // For example, with mPosition 1, the second row of a search
                                    // result is marked.
                                    for (int position = 0; position < contactBeans.size(); position++) {
                                        if (mPosition == position) {
                                            contactBeans.get(position).setSelect(true);
                                            break;
                                        }
                                    }
                                }
                                // setNewData replaces the current rows, so each search shows only
                                // its own results.
                                mAdapter.setNewData(contactBeans);
                                if (contactBeans == null || contactBeans.size() == 0) {
                                    // This follows showDataView above, so no matches ends on the
                                    // empty view.
                                    helper.showEmptyView();
                                }
                            } else {
                                helper.showErrorView(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getOutLawyer("");
                                    }
                                });
                                // If errmsg is missing, getString throws here, the catch below
                                // runs, and no toast appears.
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON, or that lacks a needed key, is only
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
