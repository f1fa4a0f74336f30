/*
 * Hosts four tab fragments in one container and switches between them with hide and show, so each
 * fragment is created and added only once. It also takes in a file passed by another app, from
 * ACTION_SEND's EXTRA_STREAM or from the intent data, at creation and in onNewIntent, and keeps it
 * in the public mThirdFileuri. Every onResume refreshes the unread-message badge on the message
 * tab.
 */
package com.zalbero.qilv.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.fragment.MainFragment;
import com.zalbero.qilv.fragment.MessageFragment;
import com.zalbero.qilv.fragment.MineFragment;
import com.zalbero.qilv.fragment.WorkFragment;
import com.zalbero.qilv.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面：首页、工作、消息、我的四个页签，用 add/show/hide 切换
 */
public class MainActivity extends BaseActivity {

    /**
     * 其他应用打开或分享给本应用的文件，在首页选择客户后随咨询发出
     */
    public Uri mThirdFileuri;
    /**
     * The indexes of mFragments, mTabs and changeTab match: 0 home, 1 work, 2 message, 3 mine.
     */
    private Fragment[] mFragments;
    private TextView[] mTabs;
    private TextView mTvMsgNum;
    /**
     * -1 means no tab has been shown yet, so the first changeTab has nothing to hide.
     */
    private int mIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        //透明状态栏，各页签自己留出顶部边距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent status bar is only requested on API 21 and above.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mTabs = new TextView[]{(TextView) findViewById(R.id.main_tab_home), (TextView) findViewById(R.id.main_tab_work),
                (TextView) findViewById(R.id.main_tab_message), (TextView) findViewById(R.id.main_tab_mine)};
        mTvMsgNum = (TextView) findViewById(R.id.main_tv_msg_num);
        mFragments = new Fragment[]{new MainFragment(), new WorkFragment(), new MessageFragment(), new MineFragment()};
    }

    @Override
    public void initData() {
        readThirdFile(getIntent());
        // The file is read before the home tab is first shown.
        changeTab(0);
    }

    @Override
    public void addListener() {
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent instead of the launch
        // intent.
        setIntent(intent);
        readThirdFile(intent);
        // readThirdFile never clears the field. An intent without a file keeps any earlier Uri and
        // still triggers this switch if one is stored.
        if (mThirdFileuri != null) {
            changeTab(0);
            showToast("请选择客户发送文件");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed every time the activity returns to the foreground.
        getMsgNum();
    }

    private void readThirdFile(Intent intent) {
        // ACTION_SEND carries the file in EXTRA_STREAM, while other intents carry it as data. An
        // intent with neither leaves the field as it was.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            mThirdFileuri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        } else if (intent.getData() != null) {
            mThirdFileuri = intent.getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home:
                changeTab(0);
                break;
            case R.id.main_tab_work:
                changeTab(1);
                break;
            case R.id.main_tab_message:
                changeTab(2);
                break;
            case R.id.main_tab_mine:
                changeTab(3);
                break;
        }
    }

    private void changeTab(int index) {
        // Tapping the current tab does nothing, so no empty transaction is committed.
        if (index == mIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mIndex != -1) {
            ft.hide(mFragments[mIndex]);
        }
        // A fragment is added on its first visit and only shown after that, so it keeps its state
        // between switches.
        if (mFragments[index].isAdded()) {
            ft.show(mFragments[index]);
        } else {
            ft.add(R.id.main_container, mFragments[index]);
        }
        ft.commit();
        for (int i = 0; i < mTabs.length; i++) {
            // Only the selected tab uses the primary color; the others are gray.
            mTabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.text_gray_999999));
        }
        mIndex = index;
    }

    /**
     * 未读消息数，显示在“消息”页签上
     */
    public void getMsgNum() {
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=user.unreadMsgNum").tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    LogUtils.e("=============未读消息", response);
                    // The count is used only when errno is "0", and 0 hides the badge. A
                    // non-numeric "rst" throws NumberFormatException, which is caught and leaves
                    // the badge unchanged.
                    int num = "0".equals(object.getString("errno")) ? Integer.parseInt(object.getString("rst")) : 0;
                    mTvMsgNum.setText(String.valueOf(num));
                    mTvMsgNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }
}
