/*
 * Binds a mixed feed of DynamicListBean rows in a RecyclerView through BaseQuickAdapter's
 * multi-type support. The delegate set up in the constructor maps each item's type string to a
 * view type, and each view type to a row layout. convert then fills the row's views for that view
 * type, with the task and question branches reading their fields from the item's ext data. The
 * adapter starts with no data, so rows appear only once the caller supplies a list.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.SpannableString;
import android.text.TextUtils;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class MixDynamicListAdapter extends BaseQuickAdapter<DynamicListBean, BaseViewHolder> {
    SpannableString span;

    private DynamicCommentAdapter commentAdapter;
    private final int DYNAMIC = 1;
    private final int QUIZ = 2;
    private final int FILE = 3;
    private final int TASK = 4;


    private onDynamicClickListener listener;

    public void setOnDynamicClickListener(onDynamicClickListener listener) {
        this.listener = listener;
    }

    public String role_status;

    public MixDynamicListAdapter() {
        super(null);
        // Each string is matched exactly and case-sensitively, so "news", "Consultation", "files"
        // and "task" pick their types, and any other string, "News" included, falls back to
        // DYNAMIC.
        setMultiTypeDelegate(new MultiTypeDelegate<DynamicListBean>() {
            @Override
            protected int getItemType(DynamicListBean entity) {
                //根据你的实体类来判断布局类型
                switch (entity.getType()) {
                    case "news":
                        return DYNAMIC;
                    case "Consultation":
                        return QUIZ;
                    case "files":
                        return FILE;
                    case "task":
                        return TASK;
                }
                return DYNAMIC;
            }
        });
        // QUIZ and FILE register the same layout, so both kinds of row inflate the question
        // layout.
        getMultiTypeDelegate()
                .registerItemType(DYNAMIC, R.layout.item_my_dynamic2)
                .registerItemType(QUIZ, R.layout.item_quiz)
                .registerItemType(FILE, R.layout.item_quiz)
                .registerItemType(TASK, R.layout.adapter_home_task_list);

    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean item) {
        switch (helper.getItemViewType()) {
            case TASK:

                // The name line joins the company and member text with three tab characters. The
                // time comes from StringUtils.timeStamp2Date with a null second argument.
                helper.setText(R.id.tv_title, item.getExtData().getTitle())
                        .setText(R.id.tv_name, item.getExtData().getTaskComp() + "\t\t\t" + item.getExtData().getTaskMember())
                        .setText(R.id.tv_time, StringUtils.timeStamp2Date(item.getExtData().getInputtime(), null));

                // Task type "20" shows the check view and hides the make view, and "10" does the
                // reverse. Any other value changes neither view. getTasktype must not be null,
                // because equals is called on it.
                if (item.getExtData().getTasktype().equals("20")) {
                    helper.setVisible(R.id.tv_hetong_check, true);
                    helper.setVisible(R.id.tv_hetong_make, false);
                } else if (item.getExtData().getTasktype().equals("10")) {
                    helper.setVisible(R.id.tv_hetong_check, false);
                    helper.setVisible(R.id.tv_hetong_make, true);
                }
                break;

            case QUIZ:
                // An empty input time shows an empty string. Otherwise the time is formatted with
                // the pattern "yyyy-MM-dd HH:mm:ss". The avatar shows the placeholder icon until
                // the full image URL loads.
                helper.setText(R.id.item_quiz_tv_question, item.getExtData().getContent())
                        .setText(R.id.item_quiz_tv_name, item.getNickname())
                        .setText(R.id.item_quiz_tv_time, TextUtils.isEmpty(item.getExtData().getInputtime())?"":BaseMethod.getDateTime(item.getExtData().getInputtime(), "yyyy-MM-dd HH:mm:ss"));
                Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar())).apply(new RequestOptions().placeholder(R.drawable.icon_single).dontAnimate()).into((CircleImageView) helper.getView(R.id.item_quiz_civ));

                break;
        }
    }

    public interface onDynamicClickListener {
        void onTextClick(int position);

        void onPriseClick(int position, boolean isPrise, BaseViewHolder helper);

        void onPictureClick(int pos, int index);
    }

}
