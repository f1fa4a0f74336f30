/*
 * Binds each FreshDataBean to one feed row: avatar, name, date, expandable text, a like button, a
 * praise summary, pictures and a nested comment list. convert runs for every bound row and builds
 * new picture and comment adapters each time, so a recycled row does not keep the previous item's
 * children. The picture area depends on the resource count: a grid for more than one, a single
 * sized image for exactly one, and nothing otherwise. Text, like and grid-picture taps go to the
 * onDynamicClickListener set through setOnDynamicClickListener, with the row's adapter position
 * read when the tap happens. Other child views are registered with the base adapter's child-click
 * mechanism.
 */
package com.zalbero.qilv.adapter.circle;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.DynamicPicAdapter;
import com.zalbero.qilv.activity.circle.adapter.FreshDynamicCommentAdapter;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.fragment.bean.FreshDataBean;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.ExpandableTextView;
import com.zalbero.qilv.view.NoScrollGridView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.like.LikeButton;
import com.like.OnLikeListener;

public class FreshCircleAdapter extends BaseQuickAdapter<FreshDataBean, BaseViewHolder> {
    /**
     * Receives text, like and grid-picture taps; it is called without a null check, so it must be
     * set before any row can be tapped.
     */
    private onDynamicClickListener listener;
    /**
     * Reassigned on every convert call, so it only ever refers to the comment adapter of the row
     * bound most recently.
     */
    private FreshDynamicCommentAdapter commentAdapter;
    SpannableString span;
    public String role_status;

    public void setOnDynamicClickListener(onDynamicClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every row inflates item_my_dynamic2.
     */
    public FreshCircleAdapter() {
        super(R.layout.item_my_dynamic2);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreshDataBean item) {

        // The avatar uses the company-logo drawable while loading and on failure, and dontAnimate
        // turns off the load transition when a recycled view gets a new image.
        Glide.with(mContext)
                .load(BaseContent.getCompleteImageUrl(item.getAvatar()))
                .apply(GlideUtils.defOptions()
                        .placeholder(R.drawable.icon_default_company_logo)
                        .error(R.drawable.icon_default_company_logo)
                        .centerCrop()
                        .dontAnimate()
                )
                .into((ImageView) helper.getView(R.id.item_dynamic_cv_portrait));

        // Appending "000" scales the time value by 1000 as text, so "1500" becomes "1500000"
        // before it is formatted. The listed ids are reported through the base adapter's
        // item-child click listener, not through onDynamicClickListener.
        helper.setText(R.id.item_dynamic_tv_name, item.getNickname())
                .setText(R.id.item_dynamic_tv_date, BaseMethod.getStandardDate2(item.getInputtime() + "000"))
                .addOnClickListener(R.id.item_dynamic_iv_comment)
                .addOnClickListener(R.id.item_dynamic_iv_share)
                .addOnClickListener(R.id.item_dynamic_iv_more)
                .addOnClickListener(R.id.item_dynamic_ll_activitylink)
                .addOnClickListener(R.id.item_dynamic_ll_praise)
                .addOnClickListener(R.id.item_dynamic_imageView_pic)
                .addOnClickListener(R.id.item_dynamic_iv_share);

        ExpandableTextView expandableTextView = helper.getView(R.id.item_dynamic_tv_content);
        expandableTextView.setOnTextClick(new ExpandableTextView.onTextClick() {
            @Override
            public void onTextClick() {
                // getAdapterPosition is read at tap time rather than captured at bind time, so the
                // position stays correct after rows above are inserted or removed.
                listener.onTextClick(helper.getAdapterPosition());

            }
        });
        final LikeButton likeButton = helper.getView(R.id.item_dynamic_iv_praise);
        // Only isFav exactly equal to "1" shows as liked; any other value, null included, shows
        // unliked.
        likeButton.setLiked(TextUtils.equals(item.getIsFav(), "1"));
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The boolean carries the new state, true here and false in unLiked, and the
                // holder is passed so this row's views can be reached.
                listener.onPriseClick(helper.getAdapterPosition(), true, helper);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                listener.onPriseClick(helper.getAdapterPosition(), false, helper);

            }


        });

        // When favourNum is empty, the praise row is hidden. A non-numeric value makes parseInt
        // throw, and getFavsUsers must be non-null.
        if (!TextUtils.isEmpty(item.getFavourNum())) {
            if (Integer.parseInt(item.getFavourNum()) > 0 && item.getFavsUsers().size() > 0) {
                // Shows the first praising user's nickname followed by the total favourNum; an
                // empty nickname becomes "".
                helper.setVisible(R.id.item_dynamic_ll_praise, true)
                        .setText(R.id.item_dynamic_tv_praisename, TextUtils.isEmpty(item.getFavsUsers().get(0).getNickname()) ? "" : item.getFavsUsers().get(0).getNickname())
                        .setText(R.id.item_dynamic_tv_praise, " 等 " + item.getFavourNum() + "个人觉得");
            } else {
                helper.setVisible(R.id.item_dynamic_ll_praise, false);
            }
        } else {
            helper.setVisible(R.id.item_dynamic_ll_praise, false);
        }


        // The ll_view block depends only on favsUsers being non-empty, not on favourNum; the more
        // button and activity link are always hidden here.
        helper.setVisible(R.id.item_dynamic_ll_view, item.getFavsUsers().size() > 0)
                .setVisible(R.id.item_dynamic_iv_more, false)
                .setVisible(R.id.item_dynamic_ll_activitylink, false);
        ImageView imageView = helper.getView(R.id.item_dynamic_imageView_pic);
        ExpandableTextView expandableTextView1 = helper.getView(R.id.item_dynamic_tv_content);
        expandableTextView1.setText(TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
        // Empty or null content hides the text view with GONE so it takes no space in the row.
        if (!TextUtils.isEmpty(item.getContent())) {
            expandableTextView1.setVisibility(View.VISIBLE);
        } else {
            expandableTextView1.setVisibility(View.GONE);
        }

        // More than one resource shows the grid and hides the single-picture block.
        if (item.getResource() != null && item.getResource().size() > 1) {
            helper.setVisible(R.id.item_dynamic_girdview_project, true);
            helper.setVisible(R.id.item_dynamic_rl_pic, false);
            // A new DynamicPicAdapter on each bind keeps the grid from showing the previous item's
            // pictures.
            DynamicPicAdapter adapter = new DynamicPicAdapter(true);
            helper.setAdapter(R.id.item_dynamic_girdview_project, adapter);
            ((NoScrollGridView) helper.getView(R.id.item_dynamic_girdview_project)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reports both the row's adapter position and the tapped picture's index
                    // within the grid.
                    listener.onPictureClick(helper.getAdapterPosition(), position);
                }
            });

            adapter.setData(item.getResource());
        } else if (item.getResource() != null && item.getResource().size() == 1) {
            helper.setVisible(R.id.item_dynamic_girdview_project, false);
            // The iv_vediopic overlay shows only when the single resource's t field equals "2".
            helper.setVisible(R.id.item_dynamic_rl_pic, true)
                    .setVisible(R.id.item_dynamic_iv_vediopic, TextUtils.equals(item.getResource().get(0).getT(), "2"));
            // The image name ends in "_<width>x<height>.<ext>"; size the single picture from it
            if (!TextUtils.isEmpty(item.getResource().get(0).getImg()) &&
                    item.getResource().get(0).getImg().matches(".*_\\d+x\\d+\\.[^._x]*")) {
                // For "abc_400x300.jpg" this gives Wide "400" and High "300". Other names keep the layout's size.
                String Wide = item.getResource().get(0).getImg().substring(item.getResource().get(0).getImg().lastIndexOf("_") + 1, item.getResource().get(0).getImg().lastIndexOf("x"));
                String High = item.getResource().get(0).getImg().substring(item.getResource().get(0).getImg().lastIndexOf("x") + 1, item.getResource().get(0).getImg().lastIndexOf("."));
                // Portrait or square images get a fixed 173dp height and a width scaled with float
                // arithmetic; for 300x400 the width is dp2px(173)*300/400, cast to int.
                if (Float.parseFloat(Wide) <= Float.parseFloat(High)) {

                    // The cast requires the image view's parent to be a LinearLayout; any other
                    // parent type throws ClassCastException.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView
                            .getLayoutParams();
                    lp.height = UIUtils.dp2px(173);
                    // A zero height leaves lp.width as it was instead of dividing by zero.
                    if (Float.parseFloat(High) != 0) {
                        lp.width = (int) ((UIUtils.dp2px(173) * Float.parseFloat(Wide)) / (Float.parseFloat(High)));
                    }
                    imageView.setLayoutParams(lp);
                } else {
                    // Landscape images get a fixed width of 173dp and a height scaled with integer
                    // arithmetic. For 400x300 the height is dp2px(173)*300/400, truncated.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView
                            .getLayoutParams();
                    lp.width = UIUtils.dp2px(173);
                    if (Integer.parseInt(Wide) != 0) {
                        lp.height = (int) ((UIUtils.dp2px(173) * Integer.parseInt(High)) / (Integer.parseInt(Wide)));
                    }
                    imageView.setLayoutParams(lp);
                }
            }
            // The img value is appended directly to a fixed base address, so it must be a path
            // relative to that base; default_pic covers loading and failure.
            Glide.with(mContext).load("https://oss.media-host.example/static" + item.getResource().get(0).getImg())
                    .apply(GlideUtils.defOptions().placeholder(R.drawable.default_pic).error(R.drawable.default_pic).dontAnimate()).into(imageView);

        } else {
            // A null or empty resource list hides both picture areas.
            helper.setVisible(R.id.item_dynamic_girdview_project, false);
            helper.setVisible(R.id.item_dynamic_rl_pic, false);
        }

        RecyclerView recyclerView = helper.getView(R.id.item_dynamic_recycler);
        // A new layout manager and FreshDynamicCommentAdapter are created on every bind, replacing
        // the ones from this row's previous item.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        commentAdapter = new FreshDynamicCommentAdapter();
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setNewData(item.getCommentUsers());
        // The more link shows when there are two or more comments.
        helper.setVisible(R.id.item_dynamic_tv_more, item.getCommentUsers() != null && item.getCommentUsers().size() >= 2);
        // Any comment shows the list; a null or empty list hides it with GONE.
        if (item.getCommentUsers() != null && item.getCommentUsers().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }


    }

    /**
     * Row callbacks; position is the row's adapter position and pos is the picture's index within
     * the grid.
     */
    public interface onDynamicClickListener {
        void onPictureClick(int position, int pos);

        /**
         * isTrue is true for a like and false for an unlike.
         */
        void onPriseClick(int position, boolean isTrue, BaseViewHolder viewHolder);

        void onTextClick(int position);
    }


}
