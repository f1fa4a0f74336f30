/*
 * Shows a timeline of IndexDetailBean entries, and picks a "mine" or "other" layout for each row
 * by comparing the entry's member id with the stored user id. Each row shows the name, content and
 * time, an audio play control, the avatar, a file grid and an image grid. Playback state is one
 * index: setPlayingIndex stores it and redraws every row, so only the row at that position shows
 * the playing text and spinner. Play taps are reported through BaseQuickAdapter's child-click
 * mechanism. Image taps go to the listener passed in. File taps open FileDetailNewActivity with
 * the ids stored by setConsultid.
 */
package com.zalbero.qilv.adapter.task;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.QuizCommentImageAdapter;
import com.zalbero.qilv.activity.circle.adapter.QuizFileAdapter;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.activity.work.FileDetailNewActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.NoScrollGridView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class TaskHistoryListAdapter extends BaseQuickAdapter<IndexDetailBean, BaseViewHolder> {

    /**
     * OTHER and MINE are the view-type keys that the multi-type delegate returns and that
     * registerItemType maps to layouts.
     */
    private final int OTHER = 1;
    private final int MINE = 2;
    /**
     * -1 means no row is playing, because adapter positions start at 0.
     */
    private int index = -1;
    private String consultid;
    private String memberid;
    private String uuid;
    private String dynamicid;
    private OnAnswerCommentClickListener listener;

    /**
     * These ids are read by the file-grid click listener at tap time, so they must be set before a
     * file is tapped.
     */
    public void setConsultid(String consultid, String memberid, String uuid, String dynamicid) {
        this.consultid = consultid;
        this.memberid = memberid;
        this.uuid = uuid;
        this.dynamicid = dynamicid;
    }

    public TaskHistoryListAdapter(OnAnswerCommentClickListener listener) {
        // The base adapter receives null data, which BaseQuickAdapter replaces with an empty list,
        // so the adapter starts empty until data is supplied.
        super(null);
        this.listener = listener;
        // The delegate has to be installed before getMultiTypeDelegate is called below to register
        // layouts for both type keys.
        setMultiTypeDelegate(new MultiTypeDelegate<IndexDetailBean>() {
            @Override
            protected int getItemType(IndexDetailBean bean) {
                // TextUtils.equals treats two nulls as equal, so an entry with a null member id is
                // shown as MINE when the stored user id is also null.
                return TextUtils.equals(bean.getMemberid(), MyApplication.getInstance().getBaseSharePreference().readUserId()) ? MINE : OTHER;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(MINE, R.layout.adapter_task_history_item_mine)
                .registerItemType(OTHER, R.layout.adapter_task_history_item);
    }

    public int getPlayingIndex() {
        return index;
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the previously playing row goes back to "tap to
     * play" and the new one shows the spinner. Passing -1 clears playback display everywhere.
     */
    public void setPlayingIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexDetailBean item) {
        // The position chooses the timeline connector lines: the first row hides its top line and
        // the last row hides its bottom line. With a single row, position 0 takes the first
        // branch, so its bottom line stays visible.
        final int position = helper.getAdapterPosition();
        if (position == 0) {
            helper.getView(R.id.tv_top_line).setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.tv_bottom_line, true);
        } else if (position == mData.size() - 1) {
            helper.getView(R.id.tv_top_line).setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tv_bottom_line, false);
        } else {
            helper.getView(R.id.tv_top_line).setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tv_bottom_line, true);
        }
        // The audio duration gets two apostrophes appended, so "15" shows as 15''. The play text,
        // spinner and play icon compare the playing index with this row's position, and exactly
        // one of the spinner and the icon is visible.
        helper
                .setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_content, item.getContent())
                .setVisible(R.id.tv_content, !TextUtils.isEmpty(item.getContent()))
                .setText(R.id.tv_time, BaseMethod.getStandardDate2(item.getInputtime() + "000"))

                .setVisible(R.id.item_quiz_comment_ll_audio, !TextUtils.isEmpty(item.getAudio()))
                .setText(R.id.item_quiz_comment_tv_audioTime, TextUtils.isEmpty(item.getAudio_duration()) ? "" : item.getAudio_duration() + "''")
                .setText(R.id.item_quiz_comment_tv_play, index == helper.getAdapterPosition() ? "正在播放" : "点击播放")
                .setVisible(R.id.item_quiz_comment_iv_spinner, index == helper.getAdapterPosition())
                .setVisible(R.id.item_quiz_comment_iv_play, index != helper.getAdapterPosition())
                .addOnClickListener(R.id.item_quiz_comment_ll_play);

        //头像
        Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar())).apply(new RequestOptions().placeholder(R.drawable.icon_single).dontAnimate()).into((CircleImageView) helper.getView(R.id.img_task_person_thumb));
        //文档
        if (item.getFilere() != null && item.getFilere().size() > 0) {
            // A new QuizFileAdapter is built on every bind, so a recycled row never keeps another
            // entry's files.
            helper.setVisible(R.id.activity_quiz_details_file_gv, true);
            QuizFileAdapter quizFileAdapter = new QuizFileAdapter();
            helper.setAdapter(R.id.activity_quiz_details_file_gv, quizFileAdapter);
            NoScrollGridView gridView = helper.getView(R.id.activity_quiz_details_file_gv);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // memberid, uuid and dynamicid are read here at tap time, not at bind time.
                    // The fileName and fileUrl come from the tapped index i of this item's file
                    // list.
                    Intent intent = new Intent(mContext, FileDetailNewActivity.class);
                    intent.putExtra("taskid", "7777");
                    intent.putExtra("fileName", item.getFilere().get(i).getFilename());
                    intent.putExtra("fileUrl", item.getFilere().get(i).getFileUrl());
                    intent.putExtra("iscollect", "0");
                    intent.putExtra("memberid", memberid);
                    intent.putExtra("uuid", uuid);
                    intent.putExtra("dynamicid", dynamicid);
                    mContext.startActivity(intent);
                }
            });
            quizFileAdapter.setData(item.getFilere());
        } else {
            helper.setVisible(R.id.activity_quiz_details_file_gv, false);
        }
        //图片
        if (item.getResource() != null && item.getResource().size() > 0) {
            helper.setVisible(R.id.item_comment_noScrollGridView_project, true);
            QuizCommentImageAdapter commentImageAdapter = new QuizCommentImageAdapter();
            helper.setAdapter(R.id.item_comment_noScrollGridView_project, commentImageAdapter);
            NoScrollGridView gridView = helper.getView(R.id.item_comment_noScrollGridView_project);
            // The row position is read from the holder when the tap happens, not captured at bind
            // time. It is passed to the listener together with the image index i.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    listener.onClickImage(helper.getAdapterPosition(), i);
                }
            });
            commentImageAdapter.setData(item.getResource());
        } else {
            helper.setVisible(R.id.item_comment_noScrollGridView_project, false);
        }
    }

    /**
     * Callbacks supplied by the host. onClickImage receives the row position and the index of the
     * tapped image inside that row.
     */
    public interface OnAnswerCommentClickListener {
        void onClickComment(int position, int index);

        void onClickImage(int position, int index);
    }
}
