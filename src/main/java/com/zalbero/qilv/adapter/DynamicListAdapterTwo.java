/*
 * Binds a feed of DynamicListBean rows that use four layouts, chosen from each bean's type string.
 * The constructor installs a MultiTypeDelegate that maps the type to a view type and registers one
 * layout for each view type. convert then switches on the holder's view type, so each branch only
 * touches views that its own layout holds. Task rows show a title, company and member, a time and
 * a colored tag; file rows show an icon picked from the file URL; consultation rows show the
 * question, the asker, the first answer and an unread dot. Every other type binds nothing.
 */
package com.zalbero.qilv.adapter;

import android.text.SpannableString;
import android.text.TextUtils;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.DynamicCommentAdapter;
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

public class DynamicListAdapterTwo extends BaseQuickAdapter<DynamicListBean, BaseViewHolder> {
    /**
     * View-type ids returned by the delegate and used as keys for registerItemType; convert's
     * switch must use these same constants.
     */
    private final int DYNAMIC = 1;
    private final int QUIZ = 2;

    private final int FILE = 3;
    private final int TASK = 4;
    public String role_status;


    private onDynamicClickListener listener;

    private DynamicCommentAdapter commentAdapter;

    SpannableString span;

    public DynamicListAdapterTwo() {
        super(null);
        // Any type string other than the three listed falls to DYNAMIC, so such rows get the empty
        // layout rather than an unregistered view type.
        setMultiTypeDelegate(new MultiTypeDelegate<DynamicListBean>() {
            @Override
            protected int getItemType(DynamicListBean dynamicListBean) {
                switch (dynamicListBean.getType()) {
                    case "Consultation":
                        return QUIZ;
                    case "files":
                        return FILE;
                    case "task":
                        return TASK;
                    default:
                        return DYNAMIC;
                }
            }
        });
        // Every id the delegate can return needs a registered layout here; the DYNAMIC layout gets
        // nothing from convert.
        getMultiTypeDelegate()
                .registerItemType(QUIZ, R.layout.item_quiz_two)
                .registerItemType(FILE, R.layout.item_work_file)
                .registerItemType(TASK, R.layout.adapter_home_task_list)
                .registerItemType(DYNAMIC, R.layout.item_dynamic_list_empty);
    }

    /**
     * Callbacks keyed by adapter position; setOnDynamicClickListener replaces the single stored
     * listener on each call.
     */
    public interface onDynamicClickListener {
        void onTextClick(int position);

        /**
         * @param index 点击的是第几个图片
         */
        void onPictureClick(int position, int index);

        void onPriseClick(int position, boolean isDoPriseClick,BaseViewHolder  holder);

    }


    public void setOnDynamicClickListener(onDynamicClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean item) {
        // The delegate fixed the view type when the holder was created, so it matches the layout
        // inflated for this row.
        switch (helper.getItemViewType()) {
            case TASK:
                // Company and member are joined with three tab characters, and timeStamp2Date
                // receives null as its second argument.
                helper.setText(R.id.tv_title,item.getExtData().getTitle())
                        .setText(R.id.tv_name,item.getExtData().getTaskComp()+"\t\t\t"+item.getExtData().getTaskMember())
                        .setText(R.id.tv_time, StringUtils.timeStamp2Date(item.getExtData().getInputtime(),null));
                String tasktype = item.getExtData().getTasktype();
                // Only the codes "10", "20", "30" and "50" restyle the tag, each setting label
                // text, text color and rounded background together. Any other code leaves the tag
                // as the layout or this holder's previous binding set it.
                switch (tasktype) {
                    case "10":
                        helper.setText(R.id.tv_hetong_check,"文档制作").setTextColor(R.id.tv_hetong_check,mContext.getResources().getColor(R.color.blue_5DABFD)).setBackgroundRes(R.id.tv_hetong_check, R.drawable.hetong_tag_round_blue);
                        break;
                    case "20":
                        helper.setText(R.id.tv_hetong_check,"文档审核").setTextColor(R.id.tv_hetong_check,mContext.getResources().getColor(R.color.blue_5DABFD)).setBackgroundRes(R.id.tv_hetong_check, R.drawable.hetong_tag_round_blue);
                        break;
                    case "30":
                        helper.setText(R.id.tv_hetong_check,"专项管理").setTextColor(R.id.tv_hetong_check,mContext.getResources().getColor(R.color.zhuanxiangguan)).setBackgroundRes(R.id.tv_hetong_check, R.drawable.hetong_tag_round_yellow);
                        break;
                    case "50":
                        helper.setText(R.id.tv_hetong_check,"专项服务").setTextColor(R.id.tv_hetong_check,mContext.getResources().getColor(R.color.red_f88282)).setBackgroundRes(R.id.tv_hetong_check, R.drawable.hetong_tag_round_red);
                        break;
                }
                break;

            case FILE:
                // The checks run in order and the first match wins. The pdf, txt, zip and ppt
                // checks need those letters to end the URL, while .rar, .xls and .doc may appear
                // anywhere in it, so "a.xlsx" gets the spreadsheet icon and "a.docx" the word
                // icon. A URL that matches none keeps whatever icon the view already has.
                if (item.getExtData().getFileUrl().endsWith("pdf")) {
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_pdf);
                }else if (item.getExtData().getFileUrl().endsWith("txt")) {
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_txt);
                }else if (item.getExtData().getFileUrl().endsWith("zip")) {
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_zip);
                }else if (item.getExtData().getFileUrl().contains(".rar")) {
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_rar);
                }else if (item.getExtData().getFileUrl().endsWith("ppt")) {
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_ppt);
                }else if (item.getExtData().getFileUrl().contains(".xls") ) {
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_excel);
                } else if (item.getExtData().getFileUrl().contains(".doc") ) {
                    helper.setImageResource(R.id.floder_type_img, R.drawable.work_file_word);
                }

                // An empty input time blanks the whole line; otherwise the date pattern ends in
                // two spaces, which separate it from the member name.
                helper.setText(R.id.floder_name,item.getExtData().getFileName())
                        .setText(R.id.floder_updata_time,TextUtils.isEmpty(item.getExtData().getInputtime()) ? "" :
                                BaseMethod.getDateTime(item.getExtData().getInputtime(),"yyyy-MM-dd HH:mm:ss  ")
                                        +                     item.getExtData().getMemberName());

                // The file layout's more button is hidden for feed rows.
                helper.setVisible(R.id.work_img_more,false);
                break;
            case QUIZ:
                // Emptiness is tested on the extension data's input time, but the text shown is
                // formatted from the bean's own input time with three zeros appended, e.g.
                // "1700000000" becomes "1700000000000". get(0) on the comment list runs only when
                // its size is non-zero, and the red dot shows only when isread equals "0".
                helper.setText(R.id.item_quiz_tv_question, item.getExtData().getConsult_title())
                        .setText(R.id.item_quiz_tv_name, item.getNickname())
                        .setText(R.id.item_quiz_tv_time, TextUtils.isEmpty(item.getExtData().getInputtime()) ? "" :
                                BaseMethod.getStandardDate2(item.getInputtime()+"000"))
                        .setVisible(R.id.item_quiz_ll_answer,item.getCommentUsers().size() != 0)
                        .setText(R.id.item_quiz_tv_answer,item.getCommentUsers().size() == 0 ? "" :   item.getCommentUsers().get(0).getContent())
                        .setVisible(R.id.item_msg_red_dot,TextUtils.equals("0",item.getIsread()) );
                // BaseContent turns the avatar path into a full URL, the placeholder shows while
                // it loads, and dontAnimate skips the transition.
                Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar())).apply(new RequestOptions().placeholder(R.drawable.icon_single).dontAnimate()).into((CircleImageView) helper.getView(R.id.item_quiz_civ));
                break;

            // Plain feed rows fall through with nothing bound, which matches the empty layout
            // registered for them.
            case DYNAMIC:
            default:
                break;
        }

    }
}
