/*
 * Renders the answers to a quiz as rows. Each answer gets the "mine" layout when its member id
 * equals the stored user id, otherwise the "other" layout. A row shows the avatar, name, like
 * count, department, time, text and voice clip state, plus nested grids for images and files and a
 * list of replies. Likes and other child taps go to the quick adapter's item child listener, while
 * image and reply taps go to OnAnswerCommentClickListener. Positions are reported as the adapter
 * position minus one, which means the data index when one header row comes first.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.AnswerBean;
import com.zalbero.qilv.activity.work.FileDetailNewActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.NoScrollGridView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class QuizCommentAdapter extends BaseQuickAdapter<AnswerBean, BaseViewHolder> {

    /**
     * The like animation supplied by the screen. It is played on the floating text when an answer
     * not yet liked is liked.
     */
    private Animation animation;

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Stays null until setDataid runs. File taps pass it and dataid on to the file detail screen.
     */
    private String circleid;
    private String dataid;

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid, String circleid) {
        this.dataid = dataid;
        this.circleid = circleid;
    }

    private final int OTHER = 1;
    private final int MINE = 2;
    /**
     * Data index of the answer whose voice clip is playing, compared with the adapter position
     * minus one; -1 means no clip is playing.
     */
    private int index = -1;

    public int getPlayingIndex() {
        return index;
    }

    /**
     * Rebinds all rows so the old and new playing rows both switch their "play" and "playing"
     * states.
     */
    public void setPlayingIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    String role;
    public void setRole(String role) {
        this.role = role;
        notifyDataSetChanged();
    }

    public QuizCommentAdapter(final OnAnswerCommentClickListener listener) {
        // Starts with no data; items arrive later through the quick adapter's data setters.
        super(null);
        this.listener = listener;

        setMultiTypeDelegate(new MultiTypeDelegate<AnswerBean>() {
            @Override
            protected int getItemType(AnswerBean bean) {
                // TextUtils.equals treats two nulls as equal, so an answer with no member id is
                // shown as "mine" when no user id is stored.
                return TextUtils.equals(bean.getMemberid(), MyApplication.getInstance().getBaseSharePreference().readUserId()) ? MINE : OTHER;
            }
        });
        // Both layouts must use the same view ids, because convert binds either layout with one
        // set of ids.
        getMultiTypeDelegate().registerItemType(MINE, R.layout.item_quiz_comment_mine).registerItemType(OTHER, R.layout.item_quiz_comment);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AnswerBean item) {
        Glide.with(mContext)
                .load(BaseContent.getCompleteImageUrl(item.getAvatar()))
                .apply(new RequestOptions().placeholder(R.drawable.icon_single).dontAnimate())
                .into((CircleImageView) helper.getView(R.id.item_quiz_comment_civ));

        // Server time is in seconds, so "000" is appended before formatting; for example, "1500"
        // becomes "1500000" milliseconds.
        helper.setText(R.id.item_quiz_comment_tv_name, item.getNickname())//名称
                .setText(R.id.prise_number, item.getFavourNum())//点赞数
                .setText(R.id.tv_company, item.getCircleName())//部门
                .setText(R.id.item_quiz_comment_tv_morecomment, "查看全部" + item.getReplyNum() + "条回复 >")//评论
                .setText(R.id.item_quiz_comment_tv_time, BaseMethod.getStandardDate2(item.getInputtime() + "000"))//时间
                .setText(R.id.item_quiz_comment_tv_content, item.getContent())//内容
                .setVisible(R.id.item_quiz_comment_tv_content, !TextUtils.isEmpty(item.getContent()))
                .setVisible(R.id.item_quiz_comment_ll_audio, !TextUtils.isEmpty(item.getAudio()))//是否语音
                .setText(R.id.item_quiz_comment_tv_audioTime, TextUtils.isEmpty(item.getAudio_duration()) ? "" : item.getAudio_duration() + "''")//长度
                .setText(R.id.item_quiz_comment_tv_play, index == helper.getAdapterPosition() - 1 ? "正在播放" : "点击播放")//语音状态
                .setVisible(R.id.item_quiz_comment_iv_spinner, index == helper.getAdapterPosition() - 1)
                .setVisible(R.id.item_quiz_comment_iv_play, index != helper.getAdapterPosition() - 1)
                .addOnClickListener(R.id.item_quiz_comment_tv_delete)//删除
                .addOnClickListener(R.id.prise_layout)//点赞
                .addOnClickListener(R.id.item_quiz_comment_ll_play)//播放语音
                .addOnClickListener(R.id.item_quiz_comment_ll_comment)
                .addOnClickListener(R.id.item_quiz_comment_tv_morecomment)//更多评论
                .setVisible(R.id.item_quiz_comment_tv_morecomment, Integer.parseInt(item.getReplyNum()) > 2);//是否有更多评论

        helper.getView(R.id.prise_image).setSelected(item.getIsPrise());
        // The spinner animation starts on every bind, and its visibility decides whether it is
        // seen.
        AnimationDrawable drawable = (AnimationDrawable) ((ImageView) helper.getView(R.id.item_quiz_comment_iv_spinner)).getDrawable();
        drawable.start();
        // Liking is handed on to the screen's item child listener, which sends it to the server.
        helper.getView(R.id.prise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("=========点赞", helper.getAdapterPosition() - 1 + "");
                if (!item.getIsPrise()) {
                    // The floating +1 animation plays for 300ms only when the answer was not yet
                    // liked. The tap is forwarded either way.
                    helper.setVisible(R.id.animation, true);
                    ((TextView) helper.getView(R.id.animation)).startAnimation(animation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            helper.setVisible(R.id.animation, false);
                        }
                    }, 300);
                }
                // Reports the position minus the header count to the screen's item child listener,
                // which must already be set because it is called directly.
                getOnItemChildClickListener().onItemChildClick(QuizCommentAdapter.this, v, helper.getAdapterPosition() - getHeaderLayoutCount());
            }
        });

        // 图片
        if (item.getResource() != null && item.getResource().size() > 0) {
            helper.setVisible(R.id.item_comment_noScrollGridView_project, true);
            // A fresh image adapter is made per bind. A tap reports the answer position and the
            // index of the tapped image.
            QuizCommentImageAdapter quizCommentImageAdapter = new QuizCommentImageAdapter();
            helper.setAdapter(R.id.item_comment_noScrollGridView_project, quizCommentImageAdapter);
            ((NoScrollGridView) helper.getView(R.id.item_comment_noScrollGridView_project)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listener.onClickImage(helper.getAdapterPosition() - 1, position);
                }
            });
            quizCommentImageAdapter.setData(item.getResource());
        } else {
            helper.setVisible(R.id.item_comment_noScrollGridView_project, false);
        }

        if (item.getFilere() != null && item.getFilere().size() > 0) {

            helper.setVisible(R.id.activity_quiz_details_file_gv, true);
            QuizFileAdapter fileAdapter = new QuizFileAdapter();
            helper.setAdapter(R.id.activity_quiz_details_file_gv, fileAdapter);
            ((NoScrollGridView) helper.getView(R.id.activity_quiz_details_file_gv)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens the file detail screen with the ids from setDataid, the tapped file's
                    // name and URL, iscollect "0", and the answer's member id and uuid.
                    Intent intent = new Intent(mContext, FileDetailNewActivity.class);
                    intent.putExtra("circleid", circleid);
                    intent.putExtra("dataid", dataid);
                    intent.putExtra("fileName", item.getFilere().get(position).getFilename());
                    intent.putExtra("fileUrl", item.getFilere().get(position).getFileUrl());
                    intent.putExtra("iscollect", "0");
                    intent.putExtra("memberid", item.getMemberid());
                    intent.putExtra("uuid", item.getUuid());
                    mContext.startActivity(intent);
                }
            });
            fileAdapter.setData(item.getFilere());
        } else {
            helper.setVisible(R.id.activity_quiz_details_file_gv, false);
        }

        // 回复列表数据
        ShowCommentAdapter showCommentAdapter = new ShowCommentAdapter(new ShowCommentAdapter.OnClickCommentListener() {
            @Override
            public void onClickComment(int position) {
                listener.onClickComment(helper.getAdapterPosition() - 1, position);
            }
        });

        helper.setAdapter(R.id.item_comment_noScrllListView_comment, showCommentAdapter);
        showCommentAdapter.setData(item.getReply());
        if (item.getReply() != null && item.getReply().size() > 0) {
            helper.setVisible(R.id.item_quiz_comment_ll_comment, true);
        } else {
            helper.setVisible(R.id.item_quiz_comment_ll_comment, false);
        }


    }

    private OnAnswerCommentClickListener listener;

    /**
     * thisPos is the answer's adapter position minus one. listPos is the index inside the image
     * grid or the reply list.
     */
    public interface OnAnswerCommentClickListener {
        void onClickImage(int thisPos, int listPos);

        void onClickComment(int thisPos, int listPos);

    }
}
