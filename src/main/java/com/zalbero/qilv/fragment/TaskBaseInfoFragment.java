/*
 * Shows one task's details from a DynamicListBean passed under "dataBean", together with its
 * attached images, videos and files and the comment list loaded from the server. onCreateView
 * binds the views. OnActCreate reads the bean, sets up the comment adapter with image, video and
 * audio click handling, sets up the image and file grids, and then calls setData. setData fills
 * the text fields and grids, and ends by calling getcommentData to load the comments into the
 * adapter. A single WlMedia field and the adapter's playing index are shared state: initNewPlayer
 * releases the old player before making a new one, the playing index is -1 when nothing plays, and
 * onDestroy releases the player.
 */
package com.zalbero.qilv.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ALiPlayerActivity;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.adapter.QuizFileAdapter;
import com.zalbero.qilv.activity.circle.adapter.QuizImageAdapter;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.activity.work.FileDetailNewActivity;
import com.zalbero.qilv.adapter.task.TaskHistoryListAdapter;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.view.NoScrollGridView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ywl5320.wlmedia.WlMedia;
import com.ywl5320.wlmedia.enums.WlMute;
import com.ywl5320.wlmedia.enums.WlPlayModel;
import com.ywl5320.wlmedia.listener.WlOnCompleteListener;
import com.ywl5320.wlmedia.listener.WlOnPreparedListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskBaseInfoFragment extends BaseFragment {

    private LinearLayout llMore;
    private TextView tvMore;
    private RecyclerView recyclerView;
    private TaskHistoryListAdapter mAdapter;
    private TextView tvName;
    private TextView tvDetail;
    private TextView tvType;
    private TextView tvCom;
    private TextView tvContact;
    private TextView tvPhone;
    private TextView tvEndTime;
    private TextView tvManager;
    private TextView tvCreateTime;
    private NoScrollGridView noScrollGridView;
    private NoScrollGridView noScrollFileGridView;
    private QuizImageAdapter imageAdapter;
    private QuizFileAdapter fileAdapter;
    /**
     * Starts as an idle instance so that stop and onSurfaceDestroy always have a target, even
     * before any audio has played.
     */
    private WlMedia wlMedia = new WlMedia();
    private DynamicListBean dynamicListBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_base, container, false);

        tvMore = view.findViewById(R.id.tv_task_detail_more);
        llMore = view.findViewById(R.id.ll_task_show_hide);

        recyclerView = view.findViewById(R.id.rv_task_history);
        tvName = view.findViewById(R.id.tv_name);
        tvDetail = view.findViewById(R.id.tv_detail);
        tvType = view.findViewById(R.id.tv_type);
        tvCom = view.findViewById(R.id.tv_company);
        tvContact = view.findViewById(R.id.tv_contact);
        tvPhone = view.findViewById(R.id.tv_phone);
        tvEndTime = view.findViewById(R.id.tv_end_time);
        tvManager = view.findViewById(R.id.tv_manager);
        tvCreateTime = view.findViewById(R.id.tv_create_time);
        noScrollGridView = view.findViewById(R.id.item_comment_noScrollGridView_project);
        noScrollFileGridView = view.findViewById(R.id.activity_quiz_details_file_gv);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // The bean is required, because every click handler and setData read it without a null
        // check.
        dynamicListBean = (DynamicListBean) getArguments().getSerializable("dataBean");
        tvMore.setOnClickListener(this);
        recyclerView.setFocusable(false);
        mAdapter = new TaskHistoryListAdapter(new TaskHistoryListAdapter.OnAnswerCommentClickListener() {
            @Override
            public void onClickImage(int position, int childPosition) {
                // In a comment's attachments, a resource type of "2" means video and opens the
                // player; any other type opens the image pager.
                if (TextUtils.equals(mAdapter.getData().get(position).getResource().get(childPosition).getT(), "2")) {
                    //播放视频
                    Intent intent = new Intent(getActivity(), ALiPlayerActivity.class);
                    // Each media URL is built by prefixing the resource path with the file host;
                    // the thumbnail uses the "static" path.
                    intent.putExtra("videoUrl", "https://files.lawdesk.example/" + mAdapter.getData().get(position).getResource().get(childPosition).getUrl());
                    intent.putExtra("imageUrl", "https://files.lawdesk.example/static" + mAdapter.getData().get(position).getResource().get(childPosition).getImg());
                    startActivity(intent);
                } else {
                    // Only type "1" resources go into the pager, so the tapped index among all
                    // attachments is mapped to its index among images. With types [1,2,1] and
                    // child 2 tapped, the array holds 2 images and currentIndex is 1. If the
                    // tapped item is not type "1", currentIndex stays 0.
                    JSONArray jsonArray = new JSONArray();
                    int currentIndex = 0;
                    int currentPic = 0;
                    for (int i = 0; i < mAdapter.getData().get(position).getResource().size(); i++) {
                        if (TextUtils.equals(mAdapter.getData().get(position).getResource().get(i).getT(), "1")) {
                            if (i == childPosition) {
                                currentIndex = currentPic;
                            }
                            currentPic++;
                            JSONObject jsonObject1 = null;
                            try {
                                jsonObject1 = new JSONObject();
                                jsonObject1.put("image", mAdapter.getData().get(position).getResource().get(i).getImg());
                                jsonArray.put(jsonObject1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    BigImageActivity.startImagePagerActivity(getActivity(), jsonArray.toString(), currentIndex);
                }
            }

            @Override
            public void onClickComment(int position, int childPosition) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is off so the comment list moves with the enclosing scroll container
        // instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_quiz_comment_ll_play:
                        // There are three cases here. Tapping the playing row stops playback.
                        // Tapping another row while one plays stops it and starts the new one.
                        // With nothing playing, the tapped row starts. The index is reset to -1
                        // and the list redrawn before a new player starts, so the old row shows as
                        // stopped.
                        if (mAdapter.getPlayingIndex() != -1 && position == mAdapter.getPlayingIndex()) {
                            wlMedia.stop();
                            mAdapter.setPlayingIndex(-1);
                            adapter.notifyDataSetChanged();
                        } else if (mAdapter.getPlayingIndex() != -1 && position != mAdapter.getPlayingIndex()) {
                            wlMedia.stop();
                            mAdapter.setPlayingIndex(-1);
                            adapter.notifyDataSetChanged();
                            initNewPlayer(position);
                        } else {
                            initNewPlayer(position);
                        }
                        break;
                }
            }
        });

        imageAdapter = new QuizImageAdapter();
        noScrollGridView.setAdapter(imageAdapter);
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the task's own resource list, which is the same list that
                // setData handed to imageAdapter, so grid cells and resources line up.
                if (TextUtils.equals(dynamicListBean.getExtData().getResource().get(position).getT(), "2")) {
                    //播放视频
                    Intent intent = new Intent(getActivity(), ALiPlayerActivity.class);
                    intent.putExtra("videoUrl", "https://files.lawdesk.example/" + dynamicListBean.getExtData().getResource().get(position).getUrl());
                    intent.putExtra("imageUrl", "https://files.lawdesk.example/static" + dynamicListBean.getExtData().getResource().get(position).getImg());
                    startActivity(intent);
                } else {
                    // Applies the same images-only mapping as in the comment handler, this time
                    // over the task's attachments.
                    List<ResourceBean> resources = dynamicListBean.getExtData().getResource();
                    JSONArray jsonArray = new JSONArray();
                    int currentIndex = 0;
                    int currentPic = 0;
                    for (int i = 0; i < resources.size(); i++) {
                        if (TextUtils.equals(resources.get(i).getT(), "1")) {
                            if (i == position) {
                                currentIndex = currentPic;
                            }
                            currentPic++;
                            JSONObject jsonObject1 = null;
                            try {
                                jsonObject1 = new JSONObject();
                                jsonObject1.put("image", resources.get(i).getImg());
                                jsonArray.put(jsonObject1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    BigImageActivity.startImagePagerActivity(getActivity(), jsonArray.toString(), currentIndex);
                }

            }
        });
        fileAdapter = new QuizFileAdapter();
        noScrollFileGridView.setAdapter(fileAdapter);
        noScrollFileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //文件详情
                Intent intent = new Intent(getActivity(), FileDetailNewActivity.class);
                intent.putExtra("circleid", dynamicListBean.getCircleid());
                intent.putExtra("taskid", dynamicListBean.getDataid());
                intent.putExtra("fileName", dynamicListBean.getExtData().getFilere().get(position).getFilename());
                intent.putExtra("fileUrl", dynamicListBean.getExtData().getFilere().get(position).getFileUrl());
                intent.putExtra("iscollect", "0");
                intent.putExtra("memberid", dynamicListBean.getMemberid());
                intent.putExtra("uuid", dynamicListBean.getUuid());
                startActivity(intent);
            }
        });
        setData();
    }

    /**
     * Releases the previous player before replacing it, then plays the comment's audio track only,
     * at normal pitch and speed. The playing index is set only in onPrepared, so a row shows as
     * playing once playback actually starts. onComplete sets the index back to -1.
     */
    private void initNewPlayer(int position) {
        wlMedia.onSurfaceDestroy();
        wlMedia = new WlMedia();
        wlMedia.setPlayModel(WlPlayModel.PLAYMODEL_ONLY_AUDIO);
        wlMedia.setMute(WlMute.MUTE_CENTER);
        wlMedia.setPitch(1.0f);
        wlMedia.setSpeed(1.0f);
        wlMedia.setSource("https://files.lawdesk.example/" + mAdapter.getData().get(position).getAudio());
        wlMedia.prepared();
        wlMedia.setOnCompleteListener(new WlOnCompleteListener() {
            @Override
            public void onComplete() {
                mAdapter.setPlayingIndex(-1);
                mAdapter.notifyDataSetChanged();
            }
        });


        wlMedia.setOnPreparedListener(new WlOnPreparedListener() {
            @Override
            public void onPrepared() {
                wlMedia.start();
                mAdapter.setPlayingIndex(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setData() {
        DynamicListBean.ExtDataBean ext = dynamicListBean.getExtData();
        // The adapter gets the consultation, member, uuid and dynamic ids before any comment data
        // arrives from getcommentData.
        mAdapter.setConsultid(dynamicListBean.getExtData().getConsultId(), dynamicListBean.getMemberid(), dynamicListBean.getUuid(), dynamicListBean.getDynamicid());
        tvName.setText(dynamicListBean.getExtData().getTitle());
        tvDetail.setText(dynamicListBean.getExtData().getContent());
        tvCom.setText(dynamicListBean.getTaskComp());
        tvPhone.setText(dynamicListBean.getTaskContact());

        tvName.setText(ext.getTitle());

        tvDetail.setText(ext.getContent());
        // An end time that is empty or contains "Date" shows as "-"; anything else is treated as a
        // timestamp and formatted.
        if (TextUtils.isEmpty(ext.getEndtime()) || ext.getEndtime().contains("Date")) {
            tvEndTime.setText("-");
        } else {
            tvEndTime.setText(StringUtils.timeStamp2Date(ext.getEndtime(), null));
        }
        // Task type codes 10, 20, 30 and 50 map to labels, and any other code leaves the type
        // label as it was. A null tasktype throws here, because a switch on a null String throws
        // NullPointerException.
        switch (ext.getTasktype()) {
            case "10":
                tvType.setText("文档制作");
                break;
            case "20":
                tvType.setText("文档审核");
                break;
            case "30":
                tvType.setText("专项管理");
                break;
            case "50":
                tvType.setText("专项服务");
                break;

        }
        tvContact.setText(dynamicListBean.getTaskMember());
        tvManager.setText(dynamicListBean.getPrincipalMember());
        tvCreateTime.setText(StringUtils.timeStamp2Date(ext.getInputtime(), null));

        // Each grid is shown only when its list is non-null and non-empty, and it gets that list
        // as its data.
        if (dynamicListBean.getExtData().getFilere() != null && dynamicListBean.getExtData().getFilere().size() > 0) {
            noScrollFileGridView.setVisibility(View.VISIBLE);
            fileAdapter.setData(dynamicListBean.getExtData().getFilere());
        } else {
            noScrollFileGridView.setVisibility(View.GONE);
        }
        if (dynamicListBean.getExtData().getResource() != null && dynamicListBean.getExtData().getResource().size() > 0) {
            noScrollGridView.setVisibility(View.VISIBLE);
            imageAdapter.setData(dynamicListBean.getExtData().getResource());
        } else {
            noScrollGridView.setVisibility(View.GONE);
        }

        // Comments are requested last, after the adapter has its ids and the detail fields are
        // filled.
        getcommentData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the fragment is destroyed.
        wlMedia.onSurfaceDestroy();
    }

    /**
     * Splits a number of seconds into days, hours and minutes; the day part is left out when it is
     * 0. For example, 90061 seconds gives 1 day, 3661 seconds remaining makes 1 hour, and 61
     * seconds makes 1 minute, so the text is "1天1小时1分". 3600 seconds gives "1小时0分".
     */
    @SuppressLint("ValidFragment")
    public void setDateInfo(long dateNum, TextView tvEndTime) {
        long day = dateNum / (60 * 60 * 24);
        long hour = (dateNum % (60 * 60 * 24)) / (60 * 60);
        long minute = (dateNum % (60 * 60)) / 60;
        StringBuffer sb = new StringBuffer();
        sb.append(day > 0 ? day + "天" : "")
                .append(hour).append("小时")
                .append(minute).append("分");
        tvEndTime.setText(sb.toString());
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_task_detail_more://显示
                // The "more" button only opens the hidden section and then hides itself, so the
                // section stays open once shown.
                llMore.setVisibility(View.VISIBLE);
                tvMore.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Posts the dynamic id and, on errno "0", replaces the adapter's data with the parsed comment
     * list. Any other errno shows errmsg as a toast, and a network error does nothing. An empty
     * list leaves the adapter's current data in place, because the loop body never runs.
     */
    public void getcommentData() {
        OkHttpUtils.post().url("https://app.lawdesk.example/api.php?m=dynamic.commentList")
                .tag(this)
                .addParams("dynamicid", dynamicListBean.getDynamicid())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    LogUtils.e("================", response + "");
                    String code = jsonObject.getString("errno");
                    if ("0".equals(code)) {
                        String rst = jsonObject.getString("rst");
                        List<IndexDetailBean> indexBeanList = FastJsonUtils.getObjectsList(rst, IndexDetailBean.class);
                        for (int i = 0; i < indexBeanList.size(); i++) {
                            mAdapter.setNewData(indexBeanList);
                        }
                    } else {
                        String errmsg = jsonObject.getString("errmsg");
                        showToast(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
