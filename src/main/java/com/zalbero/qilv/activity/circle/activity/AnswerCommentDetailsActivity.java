/*
 * Shows one answer, with its name and text taken from the "bean" extra, above the list of its
 * replies. The replies come from the first page of the reply list and are kept in list, and the
 * adapter is given the whole list after every change. The reply button, or a row's left action,
 * checks isComment and then opens the shared CommentDialogFragment. Sending posts the reply and
 * appends an entry built locally; deleting posts the comment id and removes the row. replyPosition
 * connects a dialog opening to the send that follows it: -1 means the answer itself, and any other
 * value is an index into list.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.CommentAnswerDetailsAdapter;
import com.zalbero.qilv.activity.circle.bean.AnswerBean;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.activity.circle.fragment.dialog.CommentDialogFragment;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.view.EaseTitleBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复详情：one answer of a consultation and all its replies; reply to it or to a reply, delete
 * own replies. Going back returns 888 with the reply count ("number"), "position" and the replies
 * ("list").
 */
public class AnswerCommentDetailsActivity extends BaseActivity implements CommentAnswerDetailsAdapter.onMyclickListener {

    private CommentAnswerDetailsAdapter adapter;
    private AnswerBean bean;
    private String answerid, teamid, utid, isComment;
    /**
     * Replies in display order. There is no header row, so row positions from the adapter index
     * this list directly.
     */
    private List<IndexDetailBean> list = new ArrayList<>();
    private CommentDialogFragment dialogFragment;
    /**
     * Draft text saved from the dialog through setCommentText, so unsent text comes back when the
     * dialog reopens. It is cleared only after a successful post.
     */
    private String commentContent = "";
    /**
     * Target of the next sent reply. -1 means the answer; any other value is an index into list.
     * leftClick sets it before showing the dialog, and releaseComment reads it when building the
     * request.
     */
    private int replyPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer_comment_details);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("回复详情");
        titleBar.setLeftLayoutClickListener(this);
        answerid = getIntent().getStringExtra("answerid");
        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        isComment = getIntent().getStringExtra("isComment");
        // Callers must pass "bean": the two setText calls below read it without a check.
        bean = (AnswerBean) getIntent().getSerializableExtra("bean");
        ((TextView) findViewById(R.id.activity_answer_comment_details_tv_name)).setText(bean.getNickname());
        ((TextView) findViewById(R.id.activity_answer_comment_details_tv_content)).setText(bean.getContent());
        // The adapter gets the caller's "role" and reports row actions back through this activity
        // as its onMyclickListener.
        adapter = new CommentAnswerDetailsAdapter(this, getIntent().getStringExtra("role"));
        ((ListView) findViewById(R.id.activity_answer_comment_details_lv)).setAdapter(adapter);
        findViewById(R.id.activity_answer_comment_details_tv_reply).setOnClickListener(this);
        // One dialog instance serves every reply; its callback keeps the draft and starts the
        // post.
        dialogFragment = new CommentDialogFragment();
        dialogFragment.setDataCallback(new CommentDialogFragment.DialogFragmentDataCallback() {
            @Override
            public void setCommentText(String commentText) {
                commentContent = commentText;
            }

            @Override
            public void sendComment(String commentText) {
                releaseComment(commentText);
            }
        });
    }

    @Override
    public void initData() {
        RequestParams params = new RequestParams();
        params.put("answerid", answerid);
        // Only page 1 is requested and nothing here loads more, so the list holds whatever that
        // page returns.
        params.put("page", "1");
        AsyncHttpUtil.post("https://app.lawapp.example/api.php?m=circle.answerReplyList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("errno").equals("0")) {
                        List<IndexDetailBean> listData = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), IndexDetailBean.class);
                        if (listData != null) {
                            // Appended to what list already holds, not replacing it; the adapter
                            // is then given the whole list again.
                            list.addAll(listData);
                            adapter.setList(list);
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
    public void addListener() {
    }

    @Override
    public void onClick(View v) {
        // The reply button replies to the answer itself (-1). Any other view routed here, the
        // title bar's left layout, goes back with the result.
        if (v.getId() == R.id.activity_answer_comment_details_tv_reply) {
            leftClick(-1);
        } else {
            onBackPressed();
        }
    }

    /**
     * position -1 replies to the answer itself.
     */
    @Override
    public void leftClick(int position) {
        // Only the exact string "1" allows replying. A null or any other value shows the
        // no-permission toast and leaves replyPosition as it was.
        if (!TextUtils.equals(isComment, "1")) {
            showToast("暂无评论权限！");
            return;
        }
        replyPosition = position;
        // The dialog hint names the target: the answer's author for -1, otherwise the row's
        // nickname. For example, position 2 shows the third reply's nickname.
        dialogFragment.setText(commentContent, "回复: " + (position < 0 ? bean.getNickname() : list.get(position).getNickname()));
        dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
    }

    @Override
    public void rightClick(int position) {
    }

    @Override
    public void deleteClick(final int position) {
        // A confirmation comes first. The delete request runs from the listener's no() callback,
        // while ok() does nothing.
        DialogUtil.showCustomDialog(this, "确定删除此条评论么?", "取消", "确定", new DialogUtil.MyCustomDialogListener() {
            @Override
            public void ok() {
            }

            @Override
            public void no() {
                goDelete(position);
            }
        });
    }

    //回复回答
    private void releaseComment(final String text) {
        String iconUrl = MyApplication.getInstance().getBaseSharePreference().readAvatar();
        // When no avatar is stored, a fixed default path is used. The same value is sent to the
        // server and put into the local entry, so the two agree.
        final String avatar = TextUtils.isEmpty(iconUrl) ? "/var/upload/image/section/logo3.png" : iconUrl;
        String name = MyApplication.getInstance().getBaseSharePreference().readRealname();
        // An empty stored real name is sent and shown as 匿名.
        final String nickname = TextUtils.isEmpty(name) ? "匿名" : name;
        RequestParams params = new RequestParams();
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("answerid", answerid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("avatar", avatar);
        params.put("nickname", nickname);
        params.put("content", text);
        // cid carries the answer id again, the same value as answerid.
        params.put("cid", answerid);
        // For -1 the three reply_* fields are sent empty, which marks a reply to the answer.
        // Otherwise they name the author of the chosen reply. replyPosition is read when this
        // request is built.
        params.put("reply_memberid", replyPosition < 0 ? "" : list.get(replyPosition).getMemberid());
        params.put("reply_uuid", replyPosition < 0 ? "" : list.get(replyPosition).getUuid());
        params.put("reply_nickname", replyPosition < 0 ? "" : list.get(replyPosition).getNickname());
        AsyncHttpUtil.post("https://app.lawapp.example/api.php?m=circle.answerComment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("errno").equals("0")) {
                        // The new row is built from the returned commentid and the values just
                        // sent, so the list is not reloaded.
                        IndexDetailBean indexDetailBean = new IndexDetailBean();
                        indexDetailBean.setCommentid(jsonObject.getJSONObject("rst").getString("commentid"));
                        indexDetailBean.setMemberid(MyApplication.getInstance().getBaseSharePreference().readUserId());
                        indexDetailBean.setUuid(MyApplication.getInstance().getBaseSharePreference().readUuId());
                        indexDetailBean.setNickname(nickname);
                        indexDetailBean.setAvatar(avatar);
                        indexDetailBean.setContent(text);
                        indexDetailBean.setPraiseNum("0");
                        // inputtime is whole seconds, truncated from milliseconds: 12345 ms gives
                        // "12".
                        indexDetailBean.setInputtime(System.currentTimeMillis() / 1000 + "");
                        list.add(indexDetailBean);
                        adapter.setList(list);
                        // The draft is cleared only on success, so a failed send keeps the text
                        // for the next opening.
                        commentContent = "";
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //删除回复
    private void goDelete(final int position) {
        RequestParams params = new RequestParams();
        params.put("answerid", answerid);
        // position is the index captured when the delete was confirmed. The same index is removed
        // locally on success.
        params.put("commentid", list.get(position).getCommentid());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        AsyncHttpUtil.post("https://app.lawapp.example/api.php?m=circle.delAnswerComment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("errno").equals("0")) {
                        // The local removal mirrors the server delete without reloading the list.
                        list.remove(position);
                        adapter.setList(list);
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
    public void onBackPressed() {
        Intent intent = new Intent();
        // number is the reply count as a string. There is no header row here, so it is exactly
        // list.size().
        intent.putExtra("number", String.valueOf(list.size()));
        // position is returned unchanged, defaulting to 0, so the caller can tell which of its
        // items to update.
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        intent.putExtra("list", (Serializable) list);
        // Result code 888 is set on every back press, whether or not anything changed.
        setResult(888, intent);
        finish();
    }
}
