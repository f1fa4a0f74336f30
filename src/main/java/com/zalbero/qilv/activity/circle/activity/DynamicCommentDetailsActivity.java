/*
 * Shows one comment of a dynamic as row 0 of list, followed by its replies from the first page of
 * the reply list. The CommentDetailsAdapter is given the whole list after every change. Replying
 * and deleting work through the shared dialog and a confirmation, but here row 0 is the comment
 * itself. The reply button targets position 0, and replies to row 0 go out with empty reply_*
 * fields. Whichever row is answered, push_* and cid come from the comment bean. On back, the
 * header row is left out of both the count and the returned list.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.CommentDetailsAdapter;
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
 * 评论详情：one comment of a dynamic (row 0) and its replies; reply, delete own replies. Going back
 * returns 888 with the reply count ("number"), "position" and the replies ("list").
 */
public class DynamicCommentDetailsActivity extends BaseActivity implements CommentDetailsAdapter.onMyclickListener {

    private CommentDetailsAdapter adapter;
    private IndexDetailBean bean;
    private String role, dynamicid, isComment;
    /**
     * Row 0 is always the comment passed in, and replies start at index 1, so adapter positions
     * map directly onto this list.
     */
    private List<IndexDetailBean> list = new ArrayList<>();
    private CommentDialogFragment dialogFragment;
    private String commentContent = "";
    /**
     * Index into list of the row being answered, set by leftClick; 0 means the comment itself.
     */
    private int replyPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_comment_details);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("评论详情");
        titleBar.setLeftLayoutClickListener(this);
        // A required extra: it becomes row 0, and its commentid keys the reply load, new replies
        // and deletes.
        bean = (IndexDetailBean) getIntent().getSerializableExtra("bean");
        role = getIntent().getStringExtra("role");
        dynamicid = getIntent().getStringExtra("dynamicid");
        isComment = getIntent().getStringExtra("isComment");
        adapter = new CommentDetailsAdapter(this);
        // role is used only by the adapter.
        adapter.setRole(role);
        ((ListView) findViewById(R.id.activity_dynamic_comment_details_lv)).setAdapter(adapter);
        findViewById(R.id.activity_dynamic_comment_details_tv_reply).setOnClickListener(this);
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
        // The header row is placed before the load starts, so replies from the server land after
        // it.
        list.add(bean);
        adapter.setList(list);
    }

    @Override
    public void initData() {
        RequestParams params = new RequestParams();
        params.put("dynamicid", dynamicid);
        // The comment's id selects which replies come back, and only page 1 is requested.
        params.put("commentid", bean.getCommentid());
        params.put("page", "1");
        AsyncHttpUtil.post("https://app.circlehub.example/api.php?m=circle.dynamicReplyList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("errno").equals("0")) {
                        List<IndexDetailBean> listData = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), IndexDetailBean.class);
                        if (listData != null) {
                            // Replies are appended after row 0, which stays the first entry.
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
        if (v.getId() == R.id.activity_dynamic_comment_details_tv_reply) {
            // The reply button answers the comment itself, row 0. The title bar's left layout
            // falls to the else branch and goes back with the result.
            leftClick(0);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void leftClick(int position) {
        // Only the exact string "1" allows replying. A null or any other value shows the toast and
        // leaves replyPosition unchanged.
        if (!TextUtils.equals(isComment, "1")) {
            showToast("暂无评论权限！");
            return;
        }
        replyPosition = position;
        // The hint shows the nickname of the row being answered; for row 0 that is the comment's
        // author.
        dialogFragment.setText(commentContent, "回复: " + list.get(position).getNickname());
        dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
    }

    @Override
    public void rightClick(int position) {
    }

    @Override
    public void deleteClick(final int position) {
        // A confirmation comes first. The delete runs from the listener's no() callback, and ok()
        // does nothing.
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

    //回复评论
    private void releaseComment(final String text) {
        // The target row is looked up when the post is built, using whatever index leftClick
        // stored last.
        IndexDetailBean reply = list.get(replyPosition);
        String iconUrl = MyApplication.getInstance().getBaseSharePreference().readAvatar();
        // When no avatar is stored, a fixed default path is used. The same value goes to the
        // server and into the local row.
        final String avatar = TextUtils.isEmpty(iconUrl) ? "/var/upload/image/section/logo3.png" : iconUrl;
        String name = MyApplication.getInstance().getBaseSharePreference().readRealname();
        // An empty stored real name is sent and shown as 匿名.
        final String nickname = TextUtils.isEmpty(name) ? "匿名" : name;
        RequestParams params = new RequestParams();
        params.put("dynamicid", dynamicid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("avatar", avatar);
        params.put("nickname", nickname);
        params.put("content", text);
        // push_* always name the comment's author, and cid names the comment. Every reply here is
        // therefore filed under that comment, whichever row was chosen.
        params.put("push_uuid", bean.getUuid());
        params.put("push_memberid", bean.getMemberid());
        params.put("cid", bean.getCommentid());
        // Replying to row 0 sends empty reply_* fields. For row 3, say, they carry that reply's
        // member id, uuid and nickname.
        params.put("reply_memberid", replyPosition == 0 ? "" : reply.getMemberid());
        params.put("reply_uuid", replyPosition == 0 ? "" : reply.getUuid());
        params.put("reply_nickname", replyPosition == 0 ? "" : reply.getNickname());
        AsyncHttpUtil.post("https://app.circlehub.example/api.php?m=dynamic.comment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("errno").equals("0")) {
                        // The new row is built locally from the returned commentid and the values
                        // just sent, instead of reloading the list. inputtime is whole seconds, so
                        // 12345 ms becomes "12".
                        IndexDetailBean indexDetailBean = new IndexDetailBean();
                        indexDetailBean.setCommentid(jsonObject.getJSONObject("rst").getString("commentid"));
                        indexDetailBean.setMemberid(MyApplication.getInstance().getBaseSharePreference().readUserId());
                        indexDetailBean.setUuid(MyApplication.getInstance().getBaseSharePreference().readUuId());
                        indexDetailBean.setNickname(nickname);
                        indexDetailBean.setAvatar(avatar);
                        indexDetailBean.setContent(text);
                        indexDetailBean.setPraiseNum("0");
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
        params.put("dynamicid", dynamicid);
        params.put("commentid", list.get(position).getCommentid());
        // The delete names both the reply (commentid) and its parent comment (cid).
        params.put("cid", bean.getCommentid());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        AsyncHttpUtil.post("https://app.circlehub.example/api.php?m=circle.delDynamicComment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("errno").equals("0")) {
                        // Removes the row at the index captured when the delete was confirmed.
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
        // The count leaves out the header row: the comment plus 4 replies returns "4".
        intent.putExtra("number", String.valueOf(list.size() - 1));
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        // Only rows 1 to the end are returned. They are copied into a new ArrayList because a
        // subList view is not Serializable.
        intent.putExtra("list", (Serializable) new ArrayList<>(list.subList(1, list.size())));
        // Result code 888 is set on every back press, whether or not anything changed.
        setResult(888, intent);
        finish();
    }
}
