/*
 * Shows the files of one dynamic in a list that does not scroll on its own. It combines an entry
 * built locally from the DynamicListBean passed in the arguments with entries fetched from the
 * server. OnActCreate reads the bean and sets up the adapter. It then builds the local entry
 * synchronously before it starts the request, so objectList is ready when the reply arrives. A
 * successful reply rebuilds the list as the local entry followed by the server entries. A server
 * error shows the returned message.
 */
package com.zalbero.qilv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.adapter.task.TaskFileAdapter;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskWordInfoFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Holds zero or one entry built from the bean's own file list, and is reused as the head of
     * the list when the server reply arrives.
     */
    private List<IndexDetailBean> objectList;
    private DynamicListBean dynamicListBean;
    private TaskFileAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_word, container, false);
        recyclerView = view.findViewById(R.id.recycler_task_word);

        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // Every later step reads this bean, so the arguments must carry it under "dataBean".
        dynamicListBean = (DynamicListBean) getArguments().getSerializable("dataBean");
        /**
         * 以可以在NestedScrollView中禁止Recyclerview滑动
         */
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TaskFileAdapter();
        // The consult id is passed as null when the bean has no ext data, while the member id,
        // uuid and dynamic id are always passed.
        mAdapter.setConsultid(dynamicListBean.getExtData() == null ? null : dynamicListBean.getExtData().getConsultId(), dynamicListBean.getMemberid(), dynamicListBean.getUuid(), dynamicListBean.getDynamicid());
        recyclerView.setAdapter(mAdapter);
        // Must run before getAnswerList so that the response handler can copy a filled objectList.
        initcircleDynamicDetails();

        getAnswerList();
    }

    @Override
    public void OnViewClick(View view) {

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 会话文件
     */
    private void initcircleDynamicDetails() {
        objectList = new ArrayList<>();
        if (dynamicListBean.getExtData() != null) {
            List<DynamicListBean.ExtDataBean.CommentBean.FileBean> filere = dynamicListBean.getExtData().getFilere();
            // An absent or empty file list leaves objectList empty, so only the server entries are
            // shown later.
            if (filere != null && filere.size() != 0) {
                LogUtils.log(filere.size() + "   size");
                IndexDetailBean consultDetailBean = new IndexDetailBean();
                consultDetailBean.setNickname(dynamicListBean.getNickname());
                consultDetailBean.setInputtime(dynamicListBean.getInputtime());
                consultDetailBean.setUuid(dynamicListBean.getUuid());
                consultDetailBean.setMemberid(dynamicListBean.getMemberid());
                consultDetailBean.setFilere(filere);
                objectList.add(consultDetailBean);
                // Shows the local entry at once, before the network reply replaces the list.
                mAdapter.addData(objectList);
            }
        }
    }

    /**
     * 获取会话信息
     */
    public void getAnswerList() {
        Map<String, String> params = new LinkedHashMap();
        params.put("dynamicid", dynamicListBean.getDynamicid());
        params.put("taskFiles", "1");
        LogUtils.e("==============7777", params.toString());
        OkHttpUtils.post().url("https://app.example/api.php?m=dynamic.commentList").params(params).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.e("==============11111", response);
                    JSONObject jsonObject = new JSONObject(response);
                    String errno = jsonObject.getString("errno");
                    // An errno of "0" means success; any other value comes with an "errmsg" that
                    // is shown as a toast.
                    if (TextUtils.equals("0", errno)) {
                        List<IndexDetailBean> temp = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), IndexDetailBean.class);
                        LogUtils.e("==============temp.size", " size:  " + temp.size());
                        // setNewData first replaces the contents with a copy of the local entry,
                        // and addData then appends the server entries. For example, one local
                        // entry and three server entries give four rows, and a repeated call does
                        // not duplicate the local entry.
                        mAdapter.setNewData(new ArrayList<>(objectList));
                        mAdapter.addData(temp);

                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                }
            }
        });
    }
}
