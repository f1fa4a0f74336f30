/*
 * Shows a mixed feed in one list, picking a layout per item from its type string: consultations,
 * work files, tasks, and a blank row for anything else. The constructor installs a
 * MultiTypeDelegate that maps each type string to a view type and registers one layout per view
 * type. convert then switches on the holder's view type and fills only that layout's views.
 */
package com.zalbero.qilv.adapter;

import android.text.SpannableString;
import android.text.TextUtils;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.DynamicCommentAdapter;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class DynamicListAdapter extends BaseQuickAdapter<DynamicListBean, BaseViewHolder> {

    private DynamicCommentAdapter commentAdapter;//评论适配器

    /**
     * Each view-type id returned by getItemType needs a matching registerItemType call below, or
     * there is no layout to inflate for it.
     */
    private final int DYNAMIC = 1;//所有动态展现
    private final int QUIZ = 2;//问答展示
    private final int FILE = 3;//工作文件展示
    private final int TASK = 4;//任务列表展示

    public String role_status;

    private onDynamicClickListener listener;

    public DynamicListAdapter() {
        // BaseQuickAdapter turns the null data into an empty list. No layout id is passed, because
        // the multi-type delegate supplies one per view type.
        super(null);

        setMultiTypeDelegate(new MultiTypeDelegate<DynamicListBean>() {
            @Override
            protected int getItemType(DynamicListBean dynamicListBean) {
                // A String switch throws if getType returns null; any unlisted type, including an
                // empty one, falls to DYNAMIC.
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
        // QUIZ, FILE and TASK get the layouts that convert fills; DYNAMIC gets an empty row.
        getMultiTypeDelegate().registerItemType(QUIZ, R.layout.item_quiz)
                .registerItemType(FILE, R.layout.item_work_file)
                .registerItemType(TASK, R.layout.adapter_home_task_list)
                .registerItemType(DYNAMIC, R.layout.item_dynamic_list_empty);


    }

    public void setOnDynamicClickListener(onDynamicClickListener l) {
        listener = l;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean item) {
        // Switches on the view type the delegate assigned rather than reading the bean's type
        // again. DYNAMIC has no case, so its empty row is left as inflated.
        switch (helper.getItemViewType()) {
            // The time line is blank when extData's inputtime is empty, but the value shown is the
            // bean's own inputtime with "000" appended. The answer preview is the first comment's
            // content and is hidden when commentUsers is empty, which must not be null. The red
            // dot shows only when isread is exactly "0".
            case QUIZ:
                //法律问答列表适配

                helper.setText(R.id.item_quiz_tv_question, item.getExtData().getConsult_title())
                        .setText(R.id.item_quiz_tv_name, item.getNickname())
                        .setText(R.id.item_company_name, item.getCircleName())
                        .setText(R.id.item_quiz_tv_time, TextUtils.isEmpty(item.getExtData()
                                .getInputtime()) ? ""
                                : BaseMethod.getStandardDate2(item.getInputtime() + "000"))
                        .setVisible(R.id.item_quiz_ll_answer, item.getCommentUsers().size() != 0)
                        .setText(R.id.item_quiz_tv_answer, item.getCommentUsers().size() == 0 ?
                                "" : item.getCommentUsers().get(0).getContent())
                        .setVisible(R.id.item_msg_red_dot, TextUtils.equals("0",item.getIsread()));


                // icon_single shows until the avatar loads, and dontAnimate avoids a fade on
                // reused rows.
                Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar()))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.icon_single)
                                .dontAnimate())
                        .into((CircleImageView) helper.getView(R.id.item_quiz_civ));


                break;
            // The icon follows the file URL and the first match wins. pdf, txt, zip and ppt are
            // suffix tests, while .rar, .xls and .doc are substring tests, so .xlsx and .docx also
            // match. A URL matching none keeps the icon a reused row already had.
            case FILE:
                //工作文件列表适配
                if(item.getExtData().getFileUrl().endsWith("pdf")){
                    helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_pdf);
                }else if(item.getExtData().getFileUrl().endsWith("txt")){
                    helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_txt);
                }else if(item.getExtData().getFileUrl().endsWith("zip")){
                    helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_zip);
                }else if(item.getExtData().getFileUrl().contains(".rar")){
                    helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_rar);
                }else if(item.getExtData().getFileUrl().endsWith("ppt")){
                    helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_ppt);
                }else if(item.getExtData().getFileUrl().contains(".xls")){
                    helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_excel);
                }else if(item.getExtData().getFileUrl().contains(".doc")){
                    helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_word);
                }

                    // The time line is the date from getDateTime followed by the member name; the
                    // pattern ends in two spaces that separate them. An empty inputtime blanks the
                    // whole line, member name included.
                    helper.setText(R.id.floder_name,item.getExtData().getFileName())
                            .setText(R.id.floder_updata_time,TextUtils.isEmpty(item.getExtData()
                            .getInputtime()) ? ""
                            : BaseMethod.getDateTime(item.getExtData().getInputtime(),"yyyy-MM-dd HH:mm:ss  ") + item.getExtData().getMemberName() );

                    helper.setVisible(R.id.work_img_more,false);//不显示更多弹窗
                break;

            // Company and member are joined by three tab characters. The time gets "000" appended
            // before formatting, like the QUIZ row.
            case TASK:

                // 合同任务适配
                helper.setText(R.id.tv_title, item.getExtData().getTitle())
                        .setText(R.id.tv_name, item.getExtData().getTaskComp() + "\t\t\t" + item.getExtData().getTaskMember())
                        .setText(R.id.tv_time,TextUtils.isEmpty(item.getExtData().getInputtime())?""
                                : BaseMethod.getStandardDate2(item.getExtData().getInputtime() + "000"));

                String tasktype = item.getExtData().getTasktype();//10文档制作  20文档审核 30专项管理  50专项服务
                // Codes 10 and 20 share the blue style, 30 gets yellow and 50 red. Any other code
                // leaves a reused row's tag text and style unchanged, and a null code throws in
                // the String switch.
                switch (tasktype) {
                    case "10"://文档制作
                        helper.setText(R.id.tv_hetong_check, "文档制作");
                        helper.setTextColor(R.id.tv_hetong_check,mContext.getResources().getColor(R.color.blue_5DABFD));
                        helper.setBackgroundRes(R.id.tv_hetong_check,R.drawable.hetong_tag_round_blue);
                        break;
                    case "20"://文档审核
                        helper.setText(R.id.tv_hetong_check, "文档审核");
                        helper.setTextColor(R.id.tv_hetong_check,mContext.getResources().getColor(R.color.blue_5DABFD));
                        helper.setBackgroundRes(R.id.tv_hetong_check,R.drawable.hetong_tag_round_blue);
                        break;
                    case "30"://专项管理
                        helper.setText(R.id.tv_hetong_check, "专项管理");
                        helper.setTextColor(R.id.tv_hetong_check,mContext.getResources().getColor(R.color.zhuanxiangguan));
                        helper.setBackgroundRes(R.id.tv_hetong_check,R.drawable.hetong_tag_round_yellow);
                        break;
                    case "50"://专项服务
                        helper.setText(R.id.tv_hetong_check, "专项服务");
                        helper.setTextColor(R.id.tv_hetong_check,mContext.getResources().getColor(R.color.red_f88282));
                        helper.setBackgroundRes(R.id.tv_hetong_check,R.drawable.hetong_tag_round_red);
                        break;

                }

                break;
        }
    }

    /**
     * Callback type stored by setOnDynamicClickListener; onPriseClick passes the row's
     * BaseViewHolder along with a position and a boolean flag.
     */
    public interface onDynamicClickListener {

        void onTextClick(int position);
        void onPictureClick(int p, int n);
        void onPriseClick(int position, boolean isPrise, BaseViewHolder helper);
    }

    SpannableString span;

}
