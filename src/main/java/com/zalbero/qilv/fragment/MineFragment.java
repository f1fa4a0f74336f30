package com.zalbero.qilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.common.CommonWebActivity;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.activity.mine.InviteFriendActivity;
import com.zalbero.qilv.activity.mine.MyCollectActivity;
import com.zalbero.qilv.activity.mine.PersonalInfoActivity;
import com.zalbero.qilv.activity.mine.SettingActivity;
import com.zalbero.qilv.activity.mine.SuggestionActivity;
import com.zalbero.qilv.activity.work.JixiaoActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.mine.PersonalInfoBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.SharePopupWindow;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:我的
 */
public class MineFragment extends BaseFragment implements PlatformActionListener {

    private  int requestMessageCode = 2001;
    private LinearLayout mLlPersonalCenter,mLlMineCompanyInfo,mLlMineFeedback,mLlMineSetting,mLlInvite;
    private LinearLayout llRoot;
    private SharePopupWindow sharePopupWindow;
    private CircleImageView mCivHead;
    private TextView mTvName,mTvCompany;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        initView(view);
        initData();
        return view;
    }



    private void initData() {
        mLlMineCompanyInfo.setOnClickListener(this);
        mLlMineSetting.setOnClickListener(this);
        mLlMineFeedback.setOnClickListener(this);
        mLlPersonalCenter.setOnClickListener(this);
        mLlInvite.setOnClickListener(this);
        sharePopupWindow = new SharePopupWindow(getActivity(), this);
    }

    private void initView(View view) {
        mCivHead = (CircleImageView) view.findViewById(R.id.civ_head);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvCompany = (TextView) view.findViewById(R.id.tv_company);
        mLlPersonalCenter = (LinearLayout) view.findViewById(R.id.ll_personal_center);
        mLlMineCompanyInfo = (LinearLayout) view.findViewById(R.id.ll_mine_company_info);
        mLlMineFeedback = (LinearLayout) view.findViewById(R.id.ll_mine_feedback);
        mLlMineSetting = (LinearLayout) view.findViewById(R.id.ll_mine_setting);
        mLlInvite = (LinearLayout) view.findViewById(R.id.ll_mine_invite);
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        view.findViewById(R.id.layout_my_collect).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_company_info).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_order_buy).setOnClickListener(this);
        view.findViewById(R.id.mine_invite_friend).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_help).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_kefu).setOnClickListener(this);
    }

    private void getInfo() {
        OkHttpUtils
                .post()
                .url("https://app.service.example/api.php?m=my")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid",  MyApplication.getInstance().getBaseSharePreference().readUuId())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(final String response, int id) {
                        LogUtils.e("=====个人资料",response);
                        mActivity.runOnUiThread(new Runnable() {
                            JSONObject reply;
                            @Override
                            public void run() {
                                try {
                                    reply = new JSONObject(response);
                                    if ("0".equals(reply.getString("errno"))) {
                                        PersonalInfoBean bean = FastJsonUtils.parseObject(reply.getString("rst"), PersonalInfoBean.class);
                                        if (bean != null)
                                            setInfo(bean);
                                    }else {
                                        showToast(reply.getString("errmsg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }
    private void setInfo(PersonalInfoBean bean) {
        MyApplication.getInstance().getBaseSharePreference().saveUtid(bean.getUtid());
        mTvCompany.setText(bean.getSignature());
        mTvName.setText(TextUtils.isEmpty(bean.getNickname())? "编辑资料":bean.getNickname());
        Glide.with(this).load(BaseContent.getCompleteImageUrl(bean.getAvatar())).apply(GlideUtils.defOptions().placeholder(R.color.bacground_gray).error(R.drawable.head_def).dontAnimate()).into(mCivHead);
        MyApplication.getInstance().getBaseSharePreference().saveAvatar(bean.getAvatar());
        MyApplication.getInstance().getBaseSharePreference().saveCircleType(bean.getCircleType());
        MyApplication.getInstance().getBaseSharePreference().saveNickName(bean.getNickname());
        MyApplication.getInstance().getBaseSharePreference().saveCircleId(bean.getCircleid());
        MyApplication.getInstance().getBaseSharePreference().saveUtid(bean.getUtid());
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.layout_my_collect:
                startActivity(MyCollectActivity.class);
                break;
            case R.id.ll_personal_center:
                startActivity(EditPersonalInfoActivity.class);
                break;
            case R.id.ll_mine_company_info:
                startActivity(JixiaoActivity.class);
                break;
            case R.id.ll_mine_feedback:
                startActivity(SuggestionActivity.class);
                break;
            case R.id.ll_mine_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.mine_invite_friend:
                startActivity(InviteFriendActivity.class);
                break;
            case R.id.ll_mine_help:
                Intent hintent = new Intent(getContext(), CommonWebActivity.class);
                hintent.putExtra("url","https://test.service.example/index.php?m=help.help_list&type=1");
                hintent.putExtra("title","帮助中心");
                startActivity(hintent);
                break;
            case R.id.ll_mine_order_buy:
                startActivity(PersonalInfoActivity.class);
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        LogUtils.e("-----", "MineFragment--onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.e("-----", "MineFragment--onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.e("-----", "MineFragment--onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        LogUtils.e("-----", "MineFragment--onResume");
        super.onResume();
        getInfo();
    }

    @Override
    public void onPause() {
        LogUtils.e("-----", "MineFragment--onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtils.e("-----", "MineFragment--onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtils.e("-----", "MineFragment--onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        LogUtils.e("-----", "MineFragment--onStart");
        super.onStart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }
}
