/*
 * Shows the signed-in member's card: name, job, phone, email, ID number, address, avatar, and the
 * circles the member has joined, with the main circle's name as the company line. Each onResume
 * empties the circle rows and the list, then fires two independent POST requests. The first
 * fetches the card detail into mPersonalBean and fills the text views through setInfo. The second
 * fetches joined circles into mCircleList, stores the main circle's values in shared preferences,
 * posts an UpdateMineEvent and inflates one row per circle. The edit action hands mPersonalBean to
 * EditPersonalInfoActivity, and the change-circle link hands mCircleList to
 * ChangeMainCircleActivity.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.PersonalDetailBean;
import com.zalbero.qilv.bean.mine.PersonalCircleBean;
import com.zalbero.qilv.event.UpdateMineEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity{


    private EaseTitleBar mTitleBar;
    private CircleImageView mCivHead;
    private LinearLayout mLlCenter,mLlCircle;
    private TextView mTvName,mTvPlace,mTvPhone,mTvCompany,mTvEmail,mTvId,mTvAddress,mTvChangeCircle;
    /**
     * Joined circles from the last list reply, replaced wholesale by each getMyListData response.
     * It is created in initData and a null parse result is swapped for an empty list, so onResume
     * and onClick call methods on it without a null check.
     */
    private List<PersonalCircleBean> mCircleList;
    /**
     * Card detail shown on screen and passed to the edit screen. It starts as an empty bean from
     * initData and is replaced only when a detail reply has errno "0".
     */
    private PersonalDetailBean mPersonalBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist for any lookups made
        // while the base class's onCreate runs.
        this.setContentView(R.layout.activity_personal_info);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        // Both the row container and the list are emptied before refetching; without this, every
        // return to the screen would append a second copy of each circle row. mCircleList must
        // already exist here, so initData has to have run before the first onResume.
        mLlCircle.removeAllViews();
        mCircleList.clear();
        // The two requests run independently and may finish in either order. They share one
        // progress dialog, so whichever callback runs first may dismiss it.
        getData();
        getMyListData();
        super.onResume();
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvName = findViewById(R.id.tv_name);
        mTvPlace = findViewById(R.id.tv_place);
        mCivHead = findViewById(R.id.civ_head);
        mLlCenter = findViewById(R.id.ll_personal_center);
        mTvPhone = findViewById(R.id.tv_personal_card_phone);
        mTvCompany = findViewById(R.id.tv_personal_card_company);
        mTvEmail = findViewById(R.id.tv_personal_card_email);
        mTvId = findViewById(R.id.tv_personal_card_id);
        mTvAddress = findViewById(R.id.tv_personal_card_address);
        mTvChangeCircle = findViewById(R.id.tv_personal_card_change_circle);
        mLlCircle = findViewById(R.id.ll_personal_card_circle);

    }

    @Override
    public void initData() {
        mTitleBar.leftBack(this);
        mTitleBar.setTitle("我的名片");
        mTitleBar.setRightText("编辑");
        // Editing starts from whatever mPersonalBean holds at click time. If the detail request
        // has not succeeded yet, that is the empty bean from initData.
        mTitleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonalInfoActivity.this, EditPersonalInfoActivity.class);
                intent.putExtra("bean", mPersonalBean);
                startActivity(intent);
            }
        });
        // Both are created here rather than at declaration, so onResume and the click handlers
        // depend on initData having run first.
        mCircleList = new ArrayList<>();
        mPersonalBean = new PersonalDetailBean();
    }

    /**
     * Posts the member id and uuid from shared preferences to the card-detail endpoint, showing a
     * progress dialog until a reply or error arrives. A reply whose errno is "0" has its "rst"
     * object parsed into PersonalDetailBean and displayed; any other errno shows errmsg as a
     * toast. A network error only hides the dialog and malformed JSON only prints a stack trace,
     * so in both cases the screen keeps its earlier content.
     */
    private void getData() {
        CustomProgress.show(this, "请等待...", true, null);
        // The request is tagged with this activity so it can be cancelled by tag through
        // OkHttpUtils.
        OkHttpUtils.post().url("https://app.sample-host.example/api.php?m=visitingcard.detail")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(final String s, int i) {
                        LogUtils.e("==========我的名片", s);
                        CustomProgress.hideProgress();
                        // Parsing and view updates are posted with runOnUiThread so they run on
                        // the main thread, whatever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(s);
                                    if (TextUtils.equals(object.getString("errno"), "0")) {
                                        mPersonalBean = FastJsonUtils.parseObject(object.getString("rst"), PersonalDetailBean.class);
                                        setInfo(mPersonalBean);
                                    } else {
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

    /**
     * Copies the detail fields into the text views one to one, with the job shown in the place
     * line. The avatar path is made complete with BaseContent.getCompleteImageUrl and loaded by
     * Glide into the circular head view. A gray placeholder shows while loading, the default head
     * image shows if the load fails, and dontAnimate sets the image without a transition.
     */
    private void setInfo(PersonalDetailBean bean) {
        mTvAddress.setText(bean.getAddress());
        mTvEmail.setText(bean.getEmail());
        mTvId.setText(bean.getID_Number());
        mTvName.setText(bean.getFullname());
        mTvPhone.setText(bean.getMobile());
        mTvPlace.setText(bean.getJob());
        Glide.with(this).load(BaseContent.getCompleteImageUrl((bean.getAvatar()))).apply(
                GlideUtils.defOptions()
                .placeholder(R.color.bacground_gray)
                .error(R.drawable.default_head_img)
                .dontAnimate()).into(mCivHead);
    }


    /**
     * Fetches the member's joined circles from the getMyJoin endpoint with a fixed type of "3",
     * replaces mCircleList with the result and builds one inflated row per circle in mLlCircle.
     * errno is not checked here. If "rst" parses to null, the list becomes empty and no rows are
     * added. If "rst" is missing, the JSONException leaves the list as onResume cleared it. Either
     * way the change-circle link then shows its toast.
     */
    private void getMyListData() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("type", "3");
        OkHttpUtils.post().url("https://app.sample-host.example/api.php?m=circle.getMyJoin")
                .params(params)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.log("团队列表：" + e.toString());
                        if (CustomProgress.dialogIshowing()){
                            CustomProgress.hideProgress();
                        }

                    }

                    @Override
                    public void onResponse(final String response, int i) {

                        LogUtils.log("团队列表：" + response);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    JSONObject object = new JSONObject(response);
                                    mCircleList = FastJsonUtils.getObjectsList(object.getString("rst"), PersonalCircleBean.class);
                                    if (mCircleList == null) {
                                        mCircleList = new ArrayList<>();
                                    }
                                    if (mCircleList != null && mCircleList.size() > 0) {
                                        for (int k = 0; k < mCircleList.size(); k++) {
                                            PersonalCircleBean bean = mCircleList.get(k);
                                            // A circle flagged main_team "1" is the main one: its
                                            // utid and type are saved to shared preferences, its
                                            // name becomes the company line, and an
                                            // UpdateMineEvent carrying its type is posted to
                                            // EventBus subscribers. If several circles carry the
                                            // flag, each repeats these steps and the last one in
                                            // the list wins.
                                            if (bean.getMain_team().equals("1")) {
                                                MyApplication.getInstance().getBaseSharePreference().saveUtid(bean.getUtid());
                                                MyApplication.getInstance().getBaseSharePreference().saveCircleType(bean.getType());
                                                mTvCompany.setText(bean.getCircleName());
                                                EventBus.getDefault().post(new UpdateMineEvent(bean.getType()));

                                            }

                                            // The row is inflated with a null parent, so its root
                                            // layout parameters are ignored and LinearLayout
                                            // defaults apply when it is added. Setting a click
                                            // listener, even an empty one, makes the row
                                            // clickable.
                                            View view = LayoutInflater.from(PersonalInfoActivity.this).inflate(R.layout.item_personal_circle_list, null);
                                            view.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                }
                                            });


                                            // Only type "2" circles show an authentication badge.
                                            // An authentication value other than the two in the
                                            // existing comment leaves both icons as the layout
                                            // defines them. For every other type only the verified
                                            // icon is hidden, and the not-verified icon keeps its
                                            // layout visibility.
                                            if (bean.getType().equals("2")) {
                                                if (bean.getAuthentication().equals("0")) { //0未认证   1认证
                                                    view.findViewById(R.id.img_personal_no_auth).setVisibility(View.VISIBLE);
                                                    view.findViewById(R.id.img_personal_auth).setVisibility(View.GONE);
                                                } else if (bean.getAuthentication().equals("1")) {
                                                    view.findViewById(R.id.img_personal_no_auth).setVisibility(View.GONE);
                                                    view.findViewById(R.id.img_personal_auth).setVisibility(View.VISIBLE);
                                                }

                                            } else {

                                                view.findViewById(R.id.img_personal_auth).setVisibility(View.GONE);

                                            }

                                            TextView tvName = (TextView) view.findViewById(R.id.personal_circle_name);
                                            TextView tvTag = view.findViewById(R.id.tv_main_circle_tag);
                                            // The main-circle tag follows the same main_team "1"
                                            // flag that selected the saved circle above.
                                            if (TextUtils.equals("1", bean.getMain_team())){
                                                tvTag.setVisibility(View.VISIBLE);
                                            }else{
                                                tvTag.setVisibility(View.GONE);
                                            }
                                            // A null circle name is shown as an empty string.
                                            tvName.setText(bean.getCircleName() == null ? "":bean.getCircleName());
                                            ImageView imageView = (ImageView) view.findViewById(R.id.img_circle_logo);

                                            // Logos load with the application as Glide context, so
                                            // these requests follow the application's lifecycle
                                            // rather than this activity's. A failed load shows the
                                            // generic image icon.
                                            Glide.with(MyApplication.getInstance()).load(BaseContent.getCompleteImageUrl(bean.getLogoUrl())).apply(
                                                   GlideUtils.defOptions()
                                                    .placeholder(R.color.bacground_gray)
                                                    .error(R.drawable.icon_image)
                                                    .dontAnimate()).into(imageView);
                                            mLlCircle.addView(view);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The dialog is dismissed after the rows are built, even after a
                                // JSONException, but only while it is still showing, since
                                // getData's reply may already have closed it.
                                if (CustomProgress.dialogIshowing()){
                                    CustomProgress.hideProgress();
                                }
                            }
                        });
                    }
                });

    }


    @Override
    public void addListener() {

        // Passing this requires the activity to be a View.OnClickListener, which it is through
        // BaseActivity; onClick then dispatches on the view id.
        mTvChangeCircle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_personal_card_change_circle:
                // The list goes out as a Serializable extra, so the cast needs the runtime list in
                // mCircleList to be serializable. An empty list shows the not-joined toast
                // instead, whether no circles were joined, the request failed or it has not
                // returned yet.
                if (mCircleList.size()>0){
                    Intent intent = new Intent(this, ChangeMainCircleActivity.class);
                    intent.putExtra("bean", (Serializable) mCircleList);
                    startActivity(intent);
                }else{
                    showToast("您还未加入圈子");
                }

                break;
        }
    }
}
