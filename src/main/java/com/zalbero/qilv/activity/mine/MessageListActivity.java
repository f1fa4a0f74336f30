/*
 * Shows the message center: four rows (system notices, comments, likes, fans), each with the
 * latest message text, its time and an unread-count badge. onResume resets every row to the "no
 * messages" placeholder with its badge hidden. It then calls getData, which posts the member id,
 * and setData fills the rows from the returned list by type code "1" to "4". Tapping a row opens
 * the matching list screen; the first three rows pass the type codes "1", "2" and "3". The
 * title-bar action marks everything read and hides all badges once the server answers, and closing
 * the screen through finish reports RESULT_OK to the caller.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.HomeMessageListAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MessageListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */


public class MessageListActivity extends BaseActivity {
    private List mList;
    private HomeMessageListAdapter mAdapter;
    private RecyclerView mRecyclerHomeMessageList;
    /**
     * Views for the four category rows. The content and badge views are reset by onResume and
     * overwritten by setData; the time views are written only by setData.
     */
    private TextView mTvFansMessageContent;
    private TextView mTvCommentMessageContent;
    private TextView mTvPriseMessageContent;
    private TextView mTvSystemMessageContent;
    private TextView mTvPriseTime;
    private TextView mTvFansTime;
    private TextView mTvCommentTime;
    private TextView mTvSystemMessageTime;
    private TextView mTvFansNumber;
    private TextView mTvCommentNumber;
    private TextView mTvPriseNumber;
    private TextView mTvSystemNumber;
    private EaseTitleBar mTitleBar;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_list);
        initView();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        linearLayout = findViewById(R.id.ll_root);

        // The four rows share this activity as their click handler, and onClick tells them apart
        // by view id.
        findViewById(R.id.message_system_notify).setOnClickListener(this);
        findViewById(R.id.message_comment).setOnClickListener(this);
        findViewById(R.id.message_love).setOnClickListener(this);
        findViewById(R.id.message_store).setOnClickListener(this);

        mTvSystemMessageContent = findViewById(R.id.tv_system_message_content);
        mTvSystemMessageTime = findViewById(R.id.tv_system_message_time);
        mTvSystemNumber = findViewById(R.id.tv_system_number);
        mTvCommentMessageContent = findViewById(R.id.tv_comment_message_content);
        mTvCommentTime = findViewById(R.id.tv_comment_time);
        mTvCommentNumber = findViewById(R.id.tv_comment_number);
        mTvPriseMessageContent = findViewById(R.id.tv_prise_message_content);
        mTvPriseTime = findViewById(R.id.tv_prise_time);
        mTvPriseNumber = findViewById(R.id.tv_prise_number);
        mTvFansMessageContent = findViewById(R.id.tv_fans_message_content);

        mTvFansTime = findViewById(R.id.tv_fans_time);
        mTvFansNumber = findViewById(R.id.tv_fans_number);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {
        // The right-hand title text acts as a "mark all read" button that calls setRead.
        mTitleBar.setTitle("消息中心");
        mTitleBar.leftBack(this);
        mTitleBar.setRightText("全部已读");
        mTitleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRead();

            }
        });

    }

    @Override
    public void finish() {
        // Setting the result here means every way of closing this screen that goes through finish
        // reports RESULT_OK to whoever started it for a result.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Asks the server to mark all of this member's messages read, with no progress dialog; on
     * failure nothing happens, so the badges stay as they were. On any response the four badges
     * are hidden locally without checking errno, and the next onResume reloads the real counts.
     */
    private void setRead() {

        OkHttpUtils.post()
                .url("https://app.service.example/api.php?m=user.readAllMsg")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("==========消息已读", response);
                        mTvSystemNumber.setVisibility(View.GONE);
                        mTvCommentNumber.setVisibility(View.GONE);
                        mTvPriseNumber.setVisibility(View.GONE);
                        mTvFansNumber.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onResume() {
        // Every row is reset before the request because setData only overwrites rows named in the
        // reply. Without this reset, a category missing from the new list would keep its old text
        // and badge.
        mTvSystemMessageContent.setText("暂无消息");
        mTvSystemNumber.setVisibility(View.GONE);
        mTvCommentMessageContent.setText("暂无消息");
        mTvCommentNumber.setVisibility(View.GONE);
        mTvPriseMessageContent.setText("暂无消息");
        mTvPriseNumber.setVisibility(View.GONE);
        mTvFansMessageContent.setText("暂无消息");
        mTvFansNumber.setVisibility(View.GONE);
        getData();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Declared once and reused by the three cases that build their intent step by step.
        Intent intent;
        switch (v.getId()) {
            case R.id.message_system_notify:
                // System notices open the paged notification list with type "1". That screen sends
                // the type back to the server with each of its requests.
                startActivity(new Intent(this, MessageNotifyListActivity.class).putExtra("type", "1").putExtra("title", "系统通知"));
                break;

            case R.id.message_comment:
                intent = new Intent(this, MessageDetailInfoActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("title", "评论");
                startActivity(intent);
                break;

            case R.id.message_love:
                intent = new Intent(this, MessageDetailInfoActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("title", "点赞");
                startActivity(intent);
                break;

            case R.id.message_store:
                // The fans row passes the logged-in member's id and uuid plus a message flag
                // instead of a type code.
                intent = new Intent(this, MyFansActivity.class);
                intent.putExtra("memberid2", MyApplication.getInstance().getBaseSharePreference().readUserId());
                intent.putExtra("uuid2", MyApplication.getInstance().getBaseSharePreference().readUuId());
                intent.putExtra("message", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Loads the summary for all categories. The progress dialog is shown first and hidden on both
     * error and response. A non-"0" errno shows the server's errmsg as a toast, a malformed body
     * is only logged, and an empty or missing list leaves the placeholders set by onResume.
     */
    private void getData() {
        CustomProgress.show(this, "请等待...", true, null);
        OkHttpUtils.post()
                .url("https://app.service.example/api.php?m=get.msgList")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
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
                        // Parsing and view updates are posted to the UI thread because setData
                        // writes to the row views directly.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    if (TextUtils.equals(object.getString("errno"), "0")) {
                                        List<MessageListBean> objectsList = FastJsonUtils.getObjectsList(object.getString("rst"), MessageListBean.class);
                                        if (objectsList != null && objectsList.size() > 0) {
                                            setData(objectsList);
                                        }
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
     * Walks the list once and routes each entry to its row by type: "1" system, "2" comment, "3"
     * like, "4" fans. Other types are skipped, and if a type appears twice the later entry wins.
     * Only type "1" writes the placeholder back on empty content; the other rows keep what
     * onResume set.
     */
    private void setData(List<MessageListBean> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MessageListBean messageListBean = list.get(i);
                if (!TextUtils.isEmpty(messageListBean.getType()) && messageListBean.getType().equals("1")) {
                    if (!TextUtils.isEmpty(messageListBean.getContent())) {
                        mTvSystemMessageContent.setText(messageListBean.getContent());
                    } else {
                        mTvSystemMessageContent.setText("暂无消息");
                    }
                    // The badge is shown only for a count above zero; otherwise it stays hidden as
                    // onResume left it. For msgNum "5" the badge becomes visible with text "5";
                    // for "0" nothing changes.
                    if (!TextUtils.isEmpty(messageListBean.getMsgNum()) && Integer.parseInt(messageListBean.getMsgNum()) > 0) {
                        mTvSystemNumber.setVisibility(View.VISIBLE);
                        mTvSystemNumber.setText(messageListBean.getMsgNum());
                    }
                    // Appending "000" scales the timestamp text by 1000 before formatting, so
                    // addtime "1500" is passed as "1500000", as when turning seconds into
                    // milliseconds. The time is written even when the content is empty.
                    mTvSystemMessageTime.setText(BaseMethod.getStandardDate2(messageListBean.getAddtime() + "000"));
                }
                if (!TextUtils.isEmpty(messageListBean.getType()) && messageListBean.getType().equals("2")) {
                    if (!TextUtils.isEmpty(messageListBean.getContent())) {
                        mTvCommentMessageContent.setText(messageListBean.getContent());
                    }
                    if (!TextUtils.isEmpty(messageListBean.getMsgNum()) && Integer.parseInt(messageListBean.getMsgNum()) > 0) {
                        mTvCommentNumber.setVisibility(View.VISIBLE);
                        mTvCommentNumber.setText(messageListBean.getMsgNum());
                    }
                    mTvCommentTime.setText(BaseMethod.getStandardDate2(messageListBean.getAddtime() + "000"));
                }
                if (!TextUtils.isEmpty(messageListBean.getType()) && messageListBean.getType().equals("3")) {
                    if (!TextUtils.isEmpty(messageListBean.getContent())) {
                        mTvPriseMessageContent.setText(messageListBean.getContent());
                    }
                    if (!TextUtils.isEmpty(messageListBean.getMsgNum()) && Integer.parseInt(messageListBean.getMsgNum()) > 0) {
                        mTvPriseNumber.setVisibility(View.VISIBLE);
                        mTvPriseNumber.setText(messageListBean.getMsgNum());
                    }
                    mTvPriseTime.setText(BaseMethod.getStandardDate2(messageListBean.getAddtime() + "000"));
                }
                if (!TextUtils.isEmpty(messageListBean.getType()) && messageListBean.getType().equals("4")) {
                    if (!TextUtils.isEmpty(messageListBean.getContent())) {
                        mTvFansMessageContent.setText(messageListBean.getContent());
                    }
                    if (!TextUtils.isEmpty(messageListBean.getMsgNum()) && Integer.parseInt(messageListBean.getMsgNum()) > 0) {
                        mTvFansNumber.setVisibility(View.VISIBLE);
                        mTvFansNumber.setText(messageListBean.getMsgNum());
                    }
                    mTvFansTime.setText(BaseMethod.getStandardDate2(messageListBean.getAddtime() + "000"));
                }
            }
        }
    }
}
