/*
 * Lists circles in a RecyclerView, each row showing the circle name, its logo and either a main
 * tag or a change action. The list starts empty, and setList replaces it outright and redraws
 * every row. Taps on the change action go, with the row position, to the OnClickCallBack set
 * through setOnClickCallBack; with none set, taps are ignored.
 */
package com.zalbero.qilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.mine.PersonalCircleBean;
import com.zalbero.qilv.utils.GlideUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ChangeMainCircleAdapter extends RecyclerView.Adapter<ChangeMainCircleAdapter.HotActViewHolder> {


    private Context context;
    /**
     * Holds the caller's list itself, not a copy; if it is set to null, getItemCount reports zero
     * rows.
     */
    private List<PersonalCircleBean> list;
    private OnClickCallBack callBack;

    public ChangeMainCircleAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Only notifyDataSetChanged is sent, so every visible row rebinds; later edits to the same
     * list need another call before they show.
     */
    public void setList(List<PersonalCircleBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public HotActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item root are not
        // applied.
        View view = View.inflate(parent.getContext(), R.layout.item_change_main_circle, null);
        return new HotActViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotActViewHolder holder, final int position) {
        if (list != null) {

            // A null circle name shows as empty text.
            holder.name.setText(list.get(position).getCircleName() == null ?
                    "" : list.get(position).getCircleName());
            // main_team "0" shows the change action; other values show the main tag.
            if(list.get(position).getMain_team().equals("0")) {
                holder.tag.setVisibility(View.GONE);
                holder.changeTag.setVisibility(View.VISIBLE);
            } else {
                holder.tag.setVisibility(View.VISIBLE);
                holder.changeTag.setVisibility(View.GONE);
            }
            // Uses the application context, so the load is not tied to an activity's lifecycle. A
            // gray placeholder shows while loading and icon_image on failure; dontAnimate stops a
            // fade on reused rows.
            Glide.with(MyApplication.getInstance())
                    .load( BaseContent.getCompleteImageUrl( list.get(position).getLogoUrl()))
                    .apply(GlideUtils.defOptions()
                            .placeholder(R.color.bacground_gray)
                            .error(R.drawable.icon_image)
                            .dontAnimate()).into(holder.imageView);
            // A new listener is made on each bind and keeps the bind-time position, so a row that
            // moves without rebinding reports its old position.
            holder.changeTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onHotActItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the four child views once per created row so binds skip findViewById.
     */
    class HotActViewHolder extends RecyclerView.ViewHolder {
        private TextView tag, name;
        private TextView changeTag ;
        private ImageView imageView;

        public HotActViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_change_circle_logo);
            tag = (TextView) itemView.findViewById(R.id.tv_main_circle);
            changeTag = (TextView) itemView.findViewById(R.id.tv_change_circle);
            name = (TextView) itemView.findViewById(R.id.personal_circle_name);
        }
    }

    public void setOnClickCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the host to act on the change action; the int is the adapter position
     * captured at bind time.
     */
    public interface OnClickCallBack {
        void onHotActItemClick(int position);
    }

}
