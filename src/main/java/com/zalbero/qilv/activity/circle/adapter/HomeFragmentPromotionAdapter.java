/*
 * RecyclerView adapter for HomeBean.ActivityBean cards. Each card shows its title and a
 * center-cropped thumbnail with rounded corners. The thumbnail is loaded through
 * BaseContent.getCompleteOSSImageUrl, with default_pic as placeholder. Image taps call
 * OnClickCallBack with the bound position when one is set. setList swaps the data and redraws;
 * getList returns that same list reference.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.bean.HomeBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPromotionAdapter extends RecyclerView.Adapter<HomeFragmentPromotionAdapter.HotActViewHolder> {

    private Context context;
    private List<HomeBean.ActivityBean> list;
    private OnClickCallBack callBack;

    public HomeFragmentPromotionAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setList(List<HomeBean.ActivityBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it need a notify call before they are drawn.
     */
    public List<HomeBean.ActivityBean> getList() {
        return list;
    }



    @Override
    public HotActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root gives the row no parent layout params at inflation time.
        View view = View.inflate(context, R.layout.item_latest_promotion, null);
        return new HotActViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotActViewHolder holder, final int position) {
        // getItemCount already reports zero for a null list, so this guard only matters if binding
        // is requested anyway.
        if(list == null){
            return;
        }
        holder.content.setText(list.get(position).getTitle());
        // RoundedCorners(5) is a 5-pixel radius; optionalTransform skips it for resource types it
        // cannot transform instead of failing the load.
        Glide.with(context).load(BaseContent.getCompleteOSSImageUrl(list.get(position).getThumb())).apply(
                new RequestOptions().centerCrop()
                        .optionalTransform(
                                new RoundedCorners(5))
                        .placeholder(R.drawable.default_pic)).into(holder.imageView);
        // Set on every bind, and callBack is read at tap time, so setOnClickCallBack works whether
        // it is called before or after rows are bound.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (callBack != null){
                   callBack.onHotActItemClick(position);
               }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    class HotActViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView content;
        public HotActViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.cardview_item_promotion);
            content = (TextView) itemView.findViewById(R.id.tv_main_promotion_title);
        }
    }

    public interface OnClickCallBack {
        void onHotActItemClick(int position);
    }

    public void setOnClickCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }


}
