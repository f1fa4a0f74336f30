/*
 * Renders a circle feed of DynamicDetailsBean rows as posts, goods, services or activities, using
 * BaseQuickAdapter's multi-type delegate. The delegate parses the item's numeric type to pick one
 * of four layouts, and convert fills the matching views. A post row builds its own child adapters
 * on every bind: a picture grid or a single sized picture, and a comment list. Text taps, likes
 * and picture taps go back to the caller through onDynamicClickListener, which must be set through
 * setOnDynamicClickListener before the user can touch a row. role_status is a public field the
 * caller sets to decide who sees the more button.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.ExpandableTextView;
import com.zalbero.qilv.view.NoScrollGridView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.like.LikeButton;
import com.like.OnLikeListener;

public class MultiDelegateAdapter extends BaseQuickAdapter<DynamicDetailsBean, BaseViewHolder> {
    SpannableString span;

    private DynamicCommentAdapter commentAdapter;
    private final int DYNAMIC = 1;
    private final int GOODS = 2;
    private final int SERVICE = 3;
    private final int ACTIVITY = 4;
    private final int NEWS = 5;

    private onDynamicClickListener listener;

    /**
     * The callbacks in convert call listener without a null check, so set it before rows take
     * clicks.
     */
    public void setOnDynamicClickListener(onDynamicClickListener listener) {
        this.listener = listener;
    }

    /**
     * When this equals "1", every post row shows the more button. Otherwise the button shows only
     * on the current user's own posts.
     */
    public String role_status;

    public MultiDelegateAdapter() {
        super(null);
        // The type must be a decimal integer string, since Integer.parseInt throws otherwise.
        // Values 1 to 4 pass straight through, and any other number becomes 1. For example, "5"
        // (the NEWS constant) and "9" both render as DYNAMIC, because NEWS has no registered
        // layout.
        setMultiTypeDelegate(new MultiTypeDelegate<DynamicDetailsBean>() {
            @Override
            protected int getItemType(DynamicDetailsBean entity) {
                //根据你的实体类来判断布局类型
                int type = 1;
                switch (Integer.parseInt(entity.getType())) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        type = Integer.parseInt(entity.getType());
                        break;
                }
                return type;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(DYNAMIC, R.layout.item_my_dynamic2)
                .registerItemType(GOODS, R.layout.item_goods_list_adapter)
                .registerItemType(SERVICE, R.layout.item_product_list)
                .registerItemType(ACTIVITY, R.layout.item_activity_list_adaper);
    }


    @Override
    protected void convert(BaseViewHolder helper, DynamicDetailsBean item) {
        switch (helper.getItemViewType()) {
            // The date text is built by appending "000" to the input time, which multiplies it by
            // 1000 as text: "12" becomes "12000". The comment, more, activity-link, praise,
            // picture and share views are registered as child-click targets for the adapter's item
            // child click listener.
            case DYNAMIC:
                //头像
                Glide.with(mContext).
                        load(BaseContent.getCompleteImageUrl(item.getAvatar())).
                        apply(GlideUtils.defOptions().
                                placeholder(R.drawable.logo_discover).
                                error(R.drawable.logo_error)).
                        into(((ImageView)
                                helper.getView(R.id.item_dynamic_cv_portrait)));
                //昵称
                helper.setText(R.id.item_dynamic_tv_name, item.getNickname())
                        .setText(R.id.item_dynamic_tv_date, BaseMethod.getStandardDate2(item.getInputtime() + "000"))
                        .addOnClickListener(R.id.item_dynamic_iv_comment)
                        .addOnClickListener(R.id.item_dynamic_iv_more)
                        .addOnClickListener(R.id.item_dynamic_ll_activitylink)
                        .addOnClickListener(R.id.item_dynamic_ll_praise)
                        .addOnClickListener(R.id.item_dynamic_imageView_pic)
                        .addOnClickListener(R.id.item_dynamic_iv_share);

                ((ExpandableTextView) helper.getView(R.id.item_dynamic_tv_content)).setOnTextClick(new ExpandableTextView.onTextClick() {
                    @Override
                    public void onTextClick() {
                        // getAdapterPosition is read at tap time rather than captured at bind
                        // time, so the position stays correct after rows are inserted or removed.
                        listener.onTextClick(helper.getAdapterPosition());
                    }
                });
                //动态
                LikeButton iv_praise = helper.getView(R.id.item_dynamic_iv_praise);
                // The like button's state is set before its listener is attached, so binding a
                // recycled row does not fire liked or unLiked.
                iv_praise.setLiked(TextUtils.equals(item.getIsFav(), "1"));
                iv_praise.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        listener.onPriseClick(helper.getAdapterPosition(), true, helper);
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        listener.onPriseClick(helper.getAdapterPosition(), false, helper);
                    }
                });
                // With a positive count and at least one liker, the row shows the first liker's
                // nickname followed by the count. For example, a count of 3 shows the first
                // nickname, then " 等 3个人觉得". getFavourNum must parse as an integer, and
                // getFavsUsers must not be null.
                if (!TextUtils.isEmpty(item.getFavourNum())) {
                    if (Integer.parseInt(item.getFavourNum()) > 0 && item.getFavsUsers().size() > 0) {
                        helper.setVisible(R.id.item_dynamic_ll_praise, true);
                        helper.setText(R.id.item_dynamic_tv_praisename, item.getFavsUsers().get(0).getNickname()).setText(R.id.item_dynamic_tv_praise, " 等 " + item.getFavourNum() + "个人觉得");
                    } else {
                        helper.setVisible(R.id.item_dynamic_ll_praise, false);

                    }
                }
                // The more button shows for role "1" or when the post's member id matches the user
                // id stored in shared preferences. The activity link is always hidden here.
                helper.setVisible(R.id.item_dynamic_ll_view, item.getFavsUsers().size() > 0)
                        .setVisible(R.id.item_dynamic_iv_more, TextUtils.equals(role_status, "1") || TextUtils.equals(item.getMemberid(), MyApplication.getInstance().getBaseSharePreference().readUserId()))
                        .setVisible(R.id.item_dynamic_ll_activitylink, false);
                ImageView picView = helper.getView(R.id.item_dynamic_imageView_pic);
                // A pinned post gets one placeholder character plus a space in front of its
                // content. The ImageSpan below replaces that first character with the pin icon.
                if (TextUtils.equals(item.getIstop(), "1")) {
                    span = new SpannableString("空 " + item.getContent());
                } else {
                    span = new SpannableString(item.getContent() == null ? "" : item.getContent());
                }

                // The span covers only index 0 to 1, the placeholder character. The drawable needs
                // explicit bounds of 30 by 17 dp because ImageSpan draws at the drawable's bounds.
                if (TextUtils.equals(item.getIstop(), "1")) {
                    Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.circle_stick_icon, null);
                    drawable.setBounds(0, 0, UIUtils.dip2px(mContext, 30), UIUtils.dip2px(mContext, 17));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    span.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                ExpandableTextView tv_content = helper.getView(R.id.item_dynamic_tv_content);
                tv_content.setText(span);
                // Visibility depends on the raw content, not on the span, so a pinned post with
                // empty content hides the text view along with the pin icon.
                if (!TextUtils.isEmpty(item.getContent())) {
                    tv_content.setVisibility(View.VISIBLE);
                } else {
                    tv_content.setVisibility(View.GONE);
                }
                // More than one resource uses the grid, exactly one uses the single picture view,
                // and a null or empty list hides both.
                if (item.getResource() != null && item.getResource().size() > 1) {
                    helper.setVisible(R.id.item_dynamic_girdview_project, true);
                    helper.setVisible(R.id.item_dynamic_rl_pic, false);
                    // A new grid adapter and click listener are created on each bind. The grid
                    // reports the tapped cell index together with the row position.
                    DynamicPicAdapter dynamicPicAdapter = new DynamicPicAdapter(true);
                    helper.setAdapter(R.id.item_dynamic_girdview_project, dynamicPicAdapter);
                    ((NoScrollGridView) helper.getView(R.id.item_dynamic_girdview_project)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                            listener.onPictureClick(helper.getAdapterPosition(), pos);
                        }
                    });
                    dynamicPicAdapter.setData(item.getResource());
                } else if (item.getResource() != null && item.getResource().size() == 1) {
                    helper.setVisible(R.id.item_dynamic_girdview_project, false);
                    helper.setVisible(R.id.item_dynamic_rl_pic, true);


                    // The video marker shows only when the first resource's t value is "2".
                    helper.setVisible(R.id.item_dynamic_iv_vediopic, TextUtils.equals(item.getResource().get(0).getT(), "2"));
                    // The extension part excludes '.', '_' and 'x', so after a match the last "_",
                    // the last "x" and the last "." are exactly the separators around the two
                    // digit runs. This makes the substrings below parse as whole numbers.
                    if (!TextUtils.isEmpty(item.getResource().get(0).getImg()) && item.getResource().get(0).getImg().matches(".*_\\d+x\\d+\\.[^._x]*")) {
                        // Size is read from a file name ending in "_WxH.ext". For "a_300x400.jpg",
                        // width is the text between the last "_" and the last "x" ("300"), and
                        // height is the text between the last "x" and the last "." ("400").
                        String width = item.getResource().get(0).getImg().substring(item.getResource().get(0).getImg().lastIndexOf("_") + 1, item.getResource().get(0).getImg().lastIndexOf("x"));
                        String height = item.getResource().get(0).getImg().substring(item.getResource().get(0).getImg().lastIndexOf("x") + 1, item.getResource().get(0).getImg().lastIndexOf("."));
                        // For a portrait or square image the height is fixed at 173 dp and the
                        // width is scaled. For example, 300x400 gives a width of 173dp × 300 /
                        // 400, which is 0.75 of 173dp. The cast requires the picture view's parent
                        // to be a LinearLayout.
                        if (Float.parseFloat(width) <= Float.parseFloat(height)) {
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) picView.getLayoutParams();
                            linearParams.height = UIUtils.dp2px(173);
                            if (Float.parseFloat(height) != 0) {
                                linearParams.width = (int) (UIUtils.dp2px(173) * Float.parseFloat(width) / Float.parseFloat(height));
                            }
                            picView.setLayoutParams(linearParams);
                        } else {
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) picView.getLayoutParams();
                            linearParams.width = UIUtils.dp2px(173);
                            // For a landscape image the width is fixed at 173 dp, and the height
                            // uses integer math, which truncates. For example, 400x300 gives 173dp
                            // × 300 / 400. The zero check guards only the divisor.
                            if (Integer.parseInt(width) != 0) {
                                linearParams.height = UIUtils.dp2px(173) * Integer.parseInt(height) / Integer.parseInt(width);
                            }
                            picView.setLayoutParams(linearParams);
                        }
                    }
                    // Image paths are relative, so they are appended to the fixed media host
                    // prefix.
                    Glide.with(mContext).load("https://oss.media-host.example/static" + item.getResource().get(0).getImg()).apply(GlideUtils.defOptions().placeholder(R.drawable.logo_discover).error(R.drawable.logo_error)).into(picView);
                } else {
                    helper.setVisible(R.id.item_dynamic_girdview_project, false);
                    helper.setVisible(R.id.item_dynamic_rl_pic, false);
                }
                // A new layout manager and comment adapter are set on each bind. The
                // commentAdapter field therefore always refers to the adapter of the most recently
                // bound row.
                RecyclerView recyclerView = helper.getView(R.id.item_dynamic_recycler);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                commentAdapter = new DynamicCommentAdapter();
                recyclerView.setAdapter(commentAdapter);
                commentAdapter.setNewData(item.getCommentUsers());
                // The "more comments" view appears only at two or more comments, while the list
                // itself shows at one or more.
                helper.setVisible(R.id.item_dynamic_tv_more, item.getCommentUsers() != null && item.getCommentUsers().size() >= 2);
                if (item.getCommentUsers() != null && item.getCommentUsers().size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                break;
            case GOODS://商品

                // Goods rows tolerate a null ext and show empty text. The picture loads only when
                // the first ext resource has a non-empty image path, and the price is prefixed
                // with "¥".
                helper.setText(R.id.item_product_management_tv_title, item.getExt() == null ? "" : item.getExt().getTitle()).setText(R.id.item_product_management_tv_content, item.getExt() == null ? "" : "¥" + item.getExt().getPrice());
                if (item.getExt() != null && item.getExt().getResource() != null && item.getExt().getResource().size() > 0 && !TextUtils.isEmpty(item.getExt().getResource().get(0).getImg())) {
                    Glide.with(mContext).load("https://oss.media-host.example/static" + item.getExt().getResource().get(0).getImg()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_pic).dontAnimate()).into(((ImageView) helper.getView(R.id.item_product_management_iv)));
                }
                break;
            case SERVICE://服务
                // Service rows call getExt without a null check, so a service item must carry ext
                // data.
                helper.setText(R.id.item_product_management_tv_title, item.getExt().getTitle()).setText(R.id.item_product_management_tv_content, item.getExt().getDescription());
                Glide.with(mContext).load("https://oss.media-host.example/static" + item.getExt().getThumb()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.logo).dontAnimate()).into(((ImageView) helper.getView(R.id.item_product_management_iv)));
                break;
            case ACTIVITY://活动

                // When the end date is empty, the start-time view shows the fixed long-term
                // activity label instead of a date.
                helper.setText(R.id.item_product_management_tv_title, item.getExt().getTitle()).setText(R.id.tv_activity_address, item.getExt().getSponsorName()).setText(R.id.tv_activity_start_time, TextUtils.isEmpty(item.getExt().getEndDate()) ? "长期活动" : item.getExt().getEndDate());
                Glide.with(mContext).load("https://oss.media-host.example/static" + item.getExt().getThumb()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.logo).dontAnimate()).into(((ImageView) helper.getView(R.id.item_product_management_iv)));
                break;
        }

    }

    public interface onDynamicClickListener {
        void onTextClick(int position);

        void onPriseClick(int position, boolean isPrise, BaseViewHolder helper);

        void onPictureClick(int pos, int index);
    }

}
