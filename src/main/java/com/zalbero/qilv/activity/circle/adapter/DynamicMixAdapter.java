/*
 * Feeds a RecyclerView with a mixed feed of DynamicDetailsBean items, choosing each row's layout
 * from the item's type string. getItemViewType maps that string to an int code, onCreateViewHolder
 * inflates the layout and holder for the code, and onBindViewHolder fills only DynamicHolder rows.
 * Those rows get avatar, nickname, date, the praise button's liked state and a content-tap
 * callback. The host supplies the context at construction, the list through setData and the
 * callback through setOnDynamicClickListener. setData does not notify, so the host must call a
 * notify method itself afterwards.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.ExpandableTextView;
import com.zalbero.qilv.view.NoScrollGridView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseViewHolder;
import com.like.LikeButton;

import java.util.List;

/**
 * RecyclerView adapter that mixes rows by the bean's type string. Types "2" to "5" share
 * item_recycler_industry_image with IndustryImageHolder. Type "1" and any unknown type use
 * item_my_dynamic2 with DynamicHolder.
 */
public class DynamicMixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Used both to inflate rows and as the context for Glide requests.
     */
    private Context mContext;
    SpannableString span;
    private List<DynamicDetailsBean> mList;
    private HomeFragmentPromotionAdapter.OnClickCallBack callBack;
    private onDynamicClickListener listener;
    private DynamicCommentAdapter commentAdapter;
    public String role_status;

    /**
     * View-type codes returned by getItemViewType. Types 2 to 5 build the same holder, so their
     * distinct values only keep them in separate recycled-view pools.
     */
    private final int TYPE_DINAMIC = 1;
    private final int TYPE_GOODS = 2;
    private final int TYPE_SERVICE = 3;
    private final int TYPE_ACTIVITY = 4;
    private final int TYPE_NEWS = 5;

    public DynamicMixAdapter(Context context) {
        mContext = context;
    }

    public void setData(List list) {
        // Only swaps the reference; nothing is redrawn until the host calls notifyDataSetChanged
        // or a related notify method.
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root drops the row root's XML layout params, so the
        // RecyclerView gives each row its own default params.
        if (viewType == TYPE_GOODS) {
            View view = View.inflate(mContext, R.layout.item_recycler_industry_image, null);
            return new IndustryImageHolder(view);
        } else if (viewType == TYPE_SERVICE) {
            View view = View.inflate(mContext, R.layout.item_recycler_industry_image, null);
            return new IndustryImageHolder(view);
        } else if (viewType == TYPE_ACTIVITY) {
            View view = View.inflate(mContext, R.layout.item_recycler_industry_image, null);
            return new IndustryImageHolder(view);
        } else if (viewType == TYPE_NEWS) {
            View view = View.inflate(mContext, R.layout.item_recycler_industry_image, null);
            return new IndustryImageHolder(view);
        } else {
            View view = View.inflate(mContext, R.layout.item_my_dynamic2, null);
            return new DynamicHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The bean is fetched for every row type, but only DynamicHolder rows are filled in;
        // IndustryImageHolder rows are left as inflated.
        DynamicDetailsBean dynamicDetailsBean = mList.get(position);
        if (holder instanceof DynamicHolder) {
            // The full URL comes from BaseContent.getCompleteImageUrl. The default logo covers
            // both loading and failure, centerCrop fills the view, and dontAnimate skips Glide's
            // transition.
            RequestBuilder<Drawable> avatarRequest = Glide.with(mContext).load(BaseContent.getCompleteImageUrl(dynamicDetailsBean.getAvatar())).apply(GlideUtils.defOptions().placeholder(R.drawable.icon_default_company_logo).error(R.drawable.icon_default_company_logo).centerCrop().dontAnimate());
            DynamicHolder dynamicHolder = (DynamicHolder) holder;
            avatarRequest.into(dynamicHolder.item_dynamic_cv_portrait);
            dynamicHolder.item_dynamic_tv_name.setText(dynamicDetailsBean.getNickname());
            // Appending "000" multiplies the value by 1000 as text before it goes to
            // getStandardDate2; for example "1500000000" becomes "1500000000000".
            dynamicHolder.item_dynamic_tv_date.setText(BaseMethod.getStandardDate2(dynamicDetailsBean.getInputtime() + "000"));
            dynamicHolder.item_dynamic_iv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dynamicHolder.item_dynamic_iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dynamicHolder.item_dynamic_iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dynamicHolder.item_dynamic_ll_activitylink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            dynamicHolder.item_dynamic_ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            dynamicHolder.item_dynamic_imageView_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            dynamicHolder.item_dynamic_iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // The position is read with getAdapterPosition at tap time, not captured at bind, so
            // it follows inserts and removals. It can be RecyclerView.NO_POSITION (-1) while the
            // row's data is changing, and listener must already be set when a tap arrives.
            dynamicHolder.item_dynamic_tv_content.setOnTextClick(new ExpandableTextView.onTextClick() {
                @Override
                public void onTextClick() {
                    listener.onTextClick(holder.getAdapterPosition());
                }
            });
            // Set on every bind so a recycled row drops the previous item's state. Only isFav "1"
            // counts as liked; null or any other value shows unliked.
            dynamicHolder.item_dynamic_iv_praise.setLiked(TextUtils.equals(dynamicDetailsBean.getIsFav(), "1"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type strings "1" to "5" map to the codes above. Anything else, including null, falls
        // through to super, which returns 0, so the row is built as a DynamicHolder.
        if (TextUtils.equals("1", mList.get(position).getType())) {
            return TYPE_DINAMIC;
        } else if (TextUtils.equals("2", mList.get(position).getType())) {
            return TYPE_GOODS;
        } else if (TextUtils.equals("3", mList.get(position).getType())) {
            return TYPE_SERVICE;
        } else if (TextUtils.equals("4", mList.get(position).getType())) {
            return TYPE_ACTIVITY;
        } else if (TextUtils.equals("5", mList.get(position).getType())) {
            return TYPE_NEWS;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData, gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 暴露接口
     *
     * @param listener
     */
    public void setOnDynamicClickListener(onDynamicClickListener listener) {
        // Must be set before any content text is tapped, because the tap handler calls it
        // directly.
        this.listener = listener;
    }

    /**
     * 定义一个沉浸交互的接口
     */
    public interface onDynamicClickListener {
        void onPriseClick(int position, boolean isLiked, BaseViewHolder holder);

        void onTextClick(int position);

        /**
         * @param pictureIndex 图片的位置
         */
        void onPictureClick(int position, int pictureIndex);
    }

    /**
     * Finds every view of item_my_dynamic2 once in the constructor so binds reuse the references;
     * each cast assumes the id holds the listed widget type.
     */
    class DynamicHolder extends RecyclerView.ViewHolder {
        private CircleImageView item_dynamic_cv_portrait;
        private TextView item_dynamic_tv_name;
        private TextView item_dynamic_tv_date;
        private TextView item_dynamic_tv_praisename;
        private TextView item_dynamic_tv_praise;
        private TextView item_dynamic_iv_comment;
        private TextView item_dynamic_iv_share;
        private ImageView item_dynamic_iv_more;
        private ImageView item_dynamic_imageView_pic;
        private ImageView item_dynamic_iv_vediopic;
        private LinearLayout item_dynamic_ll_activitylink;
        private LinearLayout item_dynamic_ll_praise;
        private LinearLayout item_dynamic_ll_view;
        private LikeButton item_dynamic_iv_praise;
        private ExpandableTextView item_dynamic_tv_content;
        private NoScrollGridView item_dynamic_girdview_project;
        private RelativeLayout item_dynamic_rl_pic;
        private RecyclerView item_dynamic_recycler;
        private TextView item_dynamic_tv_more;

        public DynamicHolder(View itemView) {
            super(itemView);
            item_dynamic_cv_portrait = (CircleImageView) itemView.findViewById(R.id.item_dynamic_cv_portrait);
            item_dynamic_tv_name = (TextView) itemView.findViewById(R.id.item_dynamic_tv_name);
            item_dynamic_tv_date = (TextView) itemView.findViewById(R.id.item_dynamic_tv_date);
            item_dynamic_tv_praisename = (TextView) itemView.findViewById(R.id.item_dynamic_tv_praisename);
            item_dynamic_tv_praise = (TextView) itemView.findViewById(R.id.item_dynamic_tv_praise);
            item_dynamic_tv_more = (TextView) itemView.findViewById(R.id.item_dynamic_tv_more);
            item_dynamic_iv_comment = (TextView) itemView.findViewById(R.id.item_dynamic_iv_comment);
            item_dynamic_iv_share = (TextView) itemView.findViewById(R.id.item_dynamic_iv_share);
            item_dynamic_iv_more = (ImageView) itemView.findViewById(R.id.item_dynamic_iv_more);
            item_dynamic_imageView_pic = (ImageView) itemView.findViewById(R.id.item_dynamic_imageView_pic);
            item_dynamic_iv_vediopic = (ImageView) itemView.findViewById(R.id.item_dynamic_iv_vediopic);
            item_dynamic_ll_activitylink = (LinearLayout) itemView.findViewById(R.id.item_dynamic_ll_activitylink);
            item_dynamic_ll_praise = (LinearLayout) itemView.findViewById(R.id.item_dynamic_ll_praise);
            item_dynamic_ll_view = (LinearLayout) itemView.findViewById(R.id.item_dynamic_ll_view);
            item_dynamic_iv_praise = (LikeButton) itemView.findViewById(R.id.item_dynamic_iv_praise);
            item_dynamic_tv_content = (ExpandableTextView) itemView.findViewById(R.id.item_dynamic_tv_content);
            item_dynamic_girdview_project = (NoScrollGridView) itemView.findViewById(R.id.item_dynamic_girdview_project);
            item_dynamic_rl_pic = (RelativeLayout) itemView.findViewById(R.id.item_dynamic_rl_pic);
            item_dynamic_recycler = (RecyclerView) itemView.findViewById(R.id.item_dynamic_recycler);
        }
    }

    class IndustryContentHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot;
        private TextView title;
        private TextView publisher;
        private TextView num;
        private ImageView imageView;

        /**
         * Looks up the root, thumbnail, title and two text views by id; publisher holds tv_time
         * and num holds tv_company.
         */
        public IndustryContentHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.ll_root_main_policy);
            imageView = itemView.findViewById(R.id.iv_thumb);
            title = itemView.findViewById(R.id.tv_title);
            publisher = itemView.findViewById(R.id.tv_time);
            num = itemView.findViewById(R.id.tv_company);
        }
    }

    class IndustryImageHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot;
        private TextView title;
        private TextView publisher;
        private TextView num;
        private RecyclerView recyclerView;

        /**
         * Built for view types 2 to 5 from item_recycler_industry_image; publisher maps to tv_time
         * and num maps to tv_company, as in the content holder.
         */
        public IndustryImageHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.ll_root_main_news_image);
            title = itemView.findViewById(R.id.tv_title);
            publisher = itemView.findViewById(R.id.tv_time);
            num = itemView.findViewById(R.id.tv_company);
        }
    }
}
