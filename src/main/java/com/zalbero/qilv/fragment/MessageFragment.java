package com.zalbero.qilv.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.MainActivity;
import com.zalbero.qilv.activity.mine.MessageNotifyListActivity;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MessageListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:消息通知
 */

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvSystemMessageContent;
    private TextView mTvSystemMessageTime, mTvSystemNumber, mTvChatNumber;
    private TextView mTvQuizTime, mTvPriseTime, mTvCommentTime, mTvChatTime;
    private TextView mTvQuizMessageContent;
    private TextView mTvPriseMessageContent;
    private TextView mTvCommentMessageContent, mTvChatMessageContent;
    private TextView mTvPriseNumber, mTvCommentNumber, mTvQuizNumber;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle, container, false);
        initView(view);
        initData();
        return view;
    }


    private void initView(View view) {
        view.findViewById(R.id.message_system_notify).setOnClickListener(this);
        view.findViewById(R.id.message_comment).setOnClickListener(this);
        view.findViewById(R.id.message_love).setOnClickListener(this);
        view.findViewById(R.id.message_quiz).setOnClickListener(this);
        view.findViewById(R.id.message_chat).setOnClickListener(this);
        view.findViewById(R.id.msg_all_read).setOnClickListener(this);
        mTvSystemMessageContent = (TextView) view.findViewById(R.id.tv_system_message_content);
        mTvSystemMessageTime = (TextView) view.findViewById(R.id.tv_system_message_time);
        mTvSystemNumber = (TextView) view.findViewById(R.id.tv_system_number);
        mTvCommentMessageContent = (TextView) view.findViewById(R.id.tv_comment_message_content);
        mTvCommentTime = (TextView) view.findViewById(R.id.tv_comment_time);
        mTvCommentNumber = (TextView) view.findViewById(R.id.tv_comment_number);
        mTvPriseMessageContent = (TextView) view.findViewById(R.id.tv_prise_message_content);
        mTvPriseNumber = (TextView) view.findViewById(R.id.tv_prise_number);
        mTvPriseTime = (TextView) view.findViewById(R.id.tv_prise_time);
        mTvQuizMessageContent = (TextView) view.findViewById(R.id.tv_quiz_new);
        mTvQuizNumber = (TextView) view.findViewById(R.id.tv_quiz_number);
        mTvQuizTime = (TextView) view.findViewById(R.id.tv_quiz_time);
        mTvChatTime = (TextView) view.findViewById(R.id.tv_chat_time);
        mTvChatNumber = (TextView) view.findViewById(R.id.tv_chat_number);
        mTvChatMessageContent = (TextView) view.findViewById(R.id.tv_chat_new);

        FrameLayout layout = (FrameLayout) view.findViewById(R.id.frameLayout_root);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            layout.setLayoutParams(layoutParams);
        }
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //重新获取消息数
        if (!hidden) {
            getData();
        }
        ((MainActivity) getActivity()).getMsgNum();
    }

    private void getData() {
        OkHttpUtils.post()
                .url("https://app.service.example/api.php?m=get.msgList")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("port", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        LogUtils.e("==========消息中心", response);
                        CustomProgress.hideProgress();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    if (TextUtils.equals(object.getString("errno"),"0")){
                                        List<MessageListBean> objectsList = FastJsonUtils.getObjectsList(object.getString("rst"), MessageListBean.class);
                                          setData(objectsList);
                                    }else {
                                        showToast(object.getString("errmsg"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    private void setData(List<MessageListBean> objectsList) {
        if (objectsList!=null){
            for (int i = 0; i < objectsList.size(); i++) {
                MessageListBean bean=objectsList.get(i);
                if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("1")){
                    if (!TextUtils.isEmpty(bean.getContent())){
                        mTvSystemMessageContent.setText(bean.getContent());
                    }else {
                        mTvSystemMessageContent.setText("暂无消息");
                    }
                    if (!TextUtils.isEmpty(bean.getMessagecount()) && Integer.parseInt(bean.getMessagecount())>0){
                        mTvSystemNumber.setVisibility(View.VISIBLE);
                        mTvSystemNumber.setText(bean.getMessagecount());
                    }else {
                        mTvSystemNumber.setVisibility(View.GONE);
                    }
                    mTvSystemMessageTime.setText(TextUtils.isEmpty(bean.getAddtime())?"":BaseMethod.getStandardDate2(bean.getAddtime()+"000"));
                }
                if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("7")){
                    if (!TextUtils.isEmpty(bean.getContent())){
                        mTvPriseMessageContent.setText(bean.getContent());
                    }else {
                        mTvPriseMessageContent.setText("暂无消息");
                    }
                    if (!TextUtils.isEmpty(bean.getMessagecount()) && Integer.parseInt(bean.getMessagecount())>0){
                        mTvPriseNumber.setVisibility(View.VISIBLE);
                        mTvPriseNumber.setText(bean.getMessagecount());
                    }else {
                        mTvPriseNumber.setVisibility(View.GONE);
                    }
                    mTvPriseTime.setText(TextUtils.isEmpty(bean.getAddtime())?"":BaseMethod.getStandardDate2(bean.getAddtime()+"000"));
                }
                if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("6")){
                    if (!TextUtils.isEmpty(bean.getContent())){
                        mTvQuizMessageContent.setText(bean.getContent());
                    }else {
                        mTvQuizMessageContent.setText("暂无消息");
                    }
                    if (!TextUtils.isEmpty(bean.getMessagecount()) && Integer.parseInt(bean.getMessagecount())>0){
                        mTvQuizNumber.setVisibility(View.VISIBLE);
                        mTvQuizNumber.setText(bean.getMessagecount());
                    }else {
                        mTvQuizNumber.setVisibility(View.GONE);
                    }
                    mTvQuizTime.setText(TextUtils.isEmpty(bean.getAddtime())?"":BaseMethod.getStandardDate2(bean.getAddtime()+"000"));
                }
                if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("8")){
                    if (!TextUtils.isEmpty(bean.getContent())){
                        mTvCommentMessageContent.setText(bean.getContent());
                    }
                    if (!TextUtils.isEmpty(bean.getMessagecount()) && Integer.parseInt(bean.getMessagecount())>0){
                        mTvCommentNumber.setVisibility(View.VISIBLE);
                        mTvCommentNumber.setText(bean.getMessagecount());
                    }else {
                        mTvCommentNumber.setVisibility(View.GONE);
                    }
                    mTvCommentTime.setText(TextUtils.isEmpty(bean.getAddtime())?"":BaseMethod.getStandardDate2(bean.getAddtime()+"000"));
                }
                if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("9")){
                    if (!TextUtils.isEmpty(bean.getContent())){
                        mTvChatMessageContent.setText(bean.getContent());
                    }
                    if (!TextUtils.isEmpty(bean.getMessagecount()) && Integer.parseInt(bean.getMessagecount())>0){
                        mTvChatNumber.setVisibility(View.VISIBLE);
                        mTvChatNumber.setText(bean.getMessagecount());
                    }else {
                        mTvChatNumber.setVisibility(View.GONE);
                    }
                    mTvChatTime.setText(TextUtils.isEmpty(bean.getAddtime())?"":BaseMethod.getStandardDate2(bean.getAddtime()+"000"));
                }
            }
        }
    }

    private void initData() {
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    @Override
    public void OnViewClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.msg_all_read:
                setRead();
                break;
            case R.id.message_system_notify:
                intent = new Intent(getActivity(), MessageNotifyListActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("title", "系统通知");
                startActivity(intent);
                break;
            case R.id.message_comment:

                intent = new Intent(getActivity(), MessageNotifyListActivity.class);
                intent.putExtra("type", "8");
                intent.putExtra("title", "通知公告");
                startActivity(intent);
                break;
            case R.id.message_love:
                intent = new Intent(getActivity(), MessageNotifyListActivity.class);
                intent.putExtra("type", "7");
                intent.putExtra("title", "任务通知");
                startActivity(intent);
                break;
            case R.id.message_quiz:
                intent = new Intent(getActivity(), MessageNotifyListActivity.class);
                intent.putExtra("type", "6");
                intent.putExtra("title", "咨询通知");
                startActivity(intent);
                break;
            case R.id.message_chat:
                intent = new Intent(getActivity(), MessageNotifyListActivity.class);
                intent.putExtra("type", "9");
                intent.putExtra("title", "会话通知");
                startActivity(intent);
                break;
        }
    }

    // 当前所有消息已读
    private void setRead() {
        OkHttpUtils
                .post()
                .url("https://app.service.example/api.php?m=user.readAllMsg")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("port", "2")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        ((MainActivity)mActivity).getMsgNum();
                        LogUtils.e("==========消息已读", response);
                        mTvSystemNumber.setVisibility(View.GONE);
                        mTvCommentNumber.setVisibility(View.GONE);
                        mTvPriseNumber.setVisibility(View.GONE);
                        mTvQuizNumber.setVisibility(View.GONE);
                        mTvChatNumber.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }
}
