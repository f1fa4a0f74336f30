/*
 * Fetches one list of items from the server for a section and class, and opens a detail screen for
 * the tapped item. onCreateView only inflates the layout and finds the RecyclerView. OnActCreate
 * then reads the classid, sectionid and syssectionid arguments, wraps the RecyclerView in a
 * VaryViewHelper, attaches the adapter with its click handler and starts getData. getData posts
 * the request and switches the helper between its loading, error, empty and data views according
 * to the result.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ProductDetailActivity;
import com.zalbero.qilv.activity.circle.adapter.MultiDelegateAdapter;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品管理 tab: the products of one category ("classid") of the section; a tap opens the product.
 */
public class ProductManagementFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private VaryViewHelper helper;
    private MultiDelegateAdapter adapter;
    private String classid, sectionid, syssectionid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_management, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_product_management_rv);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null here, so the fragment needs a Bundle set before it is
        // attached. A missing key yields null. syssectionid is never sent to the server; it is
        // only passed on in the click Intent.
        classid = getArguments().getString("classid");
        sectionid = getArguments().getString("sectionid");
        syssectionid = getArguments().getString("syssectionid");
        // The helper wraps mRecyclerView, so this method must run after onCreateView. The helper
        // must also exist before getData calls showLoadingView.
        helper = new VaryViewHelper(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiDelegateAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's own adapter parameter shadows the field, so the field is reached
                // through ProductManagementFragment.this. Its typed getItem returns the
                // DynamicDetailsBean without a cast.
                DynamicDetailsBean bean = ProductManagementFragment.this.adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("teamid", bean.getTeamid());
                intent.putExtra("utid", bean.getUtid());
                intent.putExtra("sectionid", sectionid);
                intent.putExtra("classid", classid);
                intent.putExtra("syssectionid", syssectionid);
                // infoid and dataUrl come from ext, whose default instance gives null values when
                // the item carried none.
                intent.putExtra("infoid", bean.getExt().getInfoid());
                // ShareBean implements Serializable, so this resolves to putExtra(String,
                // Serializable); a null share stores a null extra.
                intent.putExtra("bean", bean.getShare());
                intent.putExtra("dataUrl", bean.getExt().getDetailUrl());
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        helper.showLoadingView();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("sectionid", sectionid);
        params.put("classid", classid);
        OkHttpUtils.post().url("https://app.product-team.example/api.php?m=marketingInfo.getList").params(params).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying calls getData again, which shows the loading view and sends the
                        // params again, with teamid and utid read afresh from preferences.
                        getData();
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString coerces a numeric errno to text, so both 0 and "0" pass this
                    // check. A missing errno throws JSONException and lands in the catch.
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        // A null or empty list from the parser shows the empty view. setNewData
                        // replaces the adapter's data instead of appending to it.
                        List<DynamicDetailsBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicDetailsBean.class);
                        if (list != null && list.size() > 0) {
                            helper.showDataView();
                            adapter.setNewData(list);
                        } else {
                            helper.showEmptyView("暂无产品，快去添加吧~");
                        }
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void OnViewClick(View v) {
    }
}
