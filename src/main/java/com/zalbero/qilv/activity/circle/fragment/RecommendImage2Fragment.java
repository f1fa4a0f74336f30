/*
 * Shows the app's picture library as a three-column grid and lets the user tick pictures into the
 * selection that ActivityCover2Activity keeps in static lists. OnActCreate builds the grid and
 * starts getData, which fetches the pictures and fills the adapter, or shows the loading, error or
 * empty view instead. Each tap goes through onPick, which edits the url, width and height lists at
 * the same index so they stay aligned, then redraws. notifyData lets other screens force the same
 * redraw after they change the selection.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ActivityCover2Activity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.view.VaryViewHelper;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选推荐图片 page of the cover picker: the app's picture library. A tap ticks or unticks a
 * picture in the picker's shared selection (ActivityCover2Activity.list, with its width and
 * height); in single mode a tick replaces the earlier one.
 */
public class RecommendImage2Fragment extends BaseFragment {

    /**
     * Grid of pictures, and also the view that VaryViewHelper swaps for the loading, error and
     * empty views.
     */
    private RecyclerView mRecyclerView;
    private VaryViewHelper helper;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    /**
     * True when only one picture may be ticked; read from the "isSingle" argument.
     */
    private boolean isSingle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_image, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_recommend_image_rv);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // getArguments() must not be null, so the fragment needs an arguments bundle; a missing
        // "isSingle" key means single mode.
        isSingle = getArguments().getBoolean("isSingle", true);
        helper = new VaryViewHelper(mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_image_grid) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // The tick test compares this full url with the stored ones, so it must be built
                // exactly as in onPick.
                String url = BaseContent.getCompleteImageUrl(item.optString("thumb"));
                Glide.with(mContext).load(url).into(helper.<ImageView>getView(R.id.item_image_grid_iv));
                helper.setVisible(R.id.item_image_grid_iv_check, ActivityCover2Activity.list.contains(url));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the outer adapter field, whose items are typed JSONObject, rather than the
                // raw listener parameter.
                onPick(RecommendImage2Fragment.this.adapter.getData().get(position));
            }
        });
        mRecyclerView.setAdapter(adapter);
        getData();
    }

    /**
     * Toggles a picture. If its url is already in the list, it is removed at that index from all
     * three lists. Otherwise single mode clears all three first, and multi mode refuses once the
     * list size plus ActivityCover2Activity.count reaches size. Example: with size 9, count 2 and
     * 7 ticked here, 7 + 2 >= 9, so a toast is shown and nothing is added.
     */
    private void onPick(JSONObject item) {
        String url = BaseContent.getCompleteImageUrl(item.optString("thumb"));
        int index = ActivityCover2Activity.list.indexOf(url);
        if (index >= 0) {
            // Removing the same index from the three lists keeps each picture's url, width and
            // height lined up.
            ActivityCover2Activity.list.remove(index);
            ActivityCover2Activity.widthList.remove(index);
            ActivityCover2Activity.heightList.remove(index);
        } else {
            if (isSingle) {
                // In single mode the old tick is dropped before adding, so the limit check is
                // skipped and the list holds one entry afterwards.
                ActivityCover2Activity.list.clear();
                ActivityCover2Activity.widthList.clear();
                ActivityCover2Activity.heightList.clear();
            } else if (ActivityCover2Activity.list.size() + ActivityCover2Activity.count >= ActivityCover2Activity.size) {
                showToast("最多选择" + ActivityCover2Activity.size + "张图片");
                return;
            }
            ActivityCover2Activity.list.add(url);
            // optInt gives 0 when the item has no width or height.
            ActivityCover2Activity.widthList.add(item.optInt("width"));
            ActivityCover2Activity.heightList.add(item.optInt("height"));
        }
        // Redraws every cell, since ticks on other pictures may have changed too (single mode
        // clears them).
        adapter.notifyDataSetChanged();
    }

    /**
     * The shared selection changed elsewhere (the other page, the preview): redraw the ticks.
     */
    public void notifyData() {
        // adapter is only created in OnActCreate, so calls made before that do nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void getData() {
        // Shown again on each retry from the error view.
        helper.showLoadingView();
        OkHttpUtils.post().url(BaseContent.getDefaultBacImage).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry re-runs the whole fetch.
                        getData();
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only errno "0" counts as success; any other value shows errmsg as a toast.
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        JSONArray rst = jsonObject.getJSONArray("rst");
                        List<JSONObject> list = new ArrayList<>();
                        for (int i = 0; i < rst.length(); i++) {
                            list.add(rst.getJSONObject(i));
                        }
                        if (list.size() > 0) {
                            helper.showDataView();
                            // setNewData replaces the adapter's list, so a retry does not add
                            // duplicates.
                            adapter.setNewData(list);
                        } else {
                            helper.showEmptyView("暂无推荐图片");
                        }
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loading starts in OnActCreate, so nothing is done here.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public void OnViewClick(View v) {
    }
}
