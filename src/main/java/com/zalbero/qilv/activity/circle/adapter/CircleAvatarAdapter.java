/*
 * Shows circle members as avatars, one CircleImageView per EmployeeBean, loaded through Glide from
 * the full URL that BaseContent.getCompleteImageUrl builds from the member's avatar path. setData
 * replaces the list and refreshes it, and a null list shows nothing.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleDetailsBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.utils.GlideUtils;
import com.zalbero.qilv.view.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class CircleAvatarAdapter extends BaseAdapter {
    /**
     * Null until setData is called; getCount treats null as an empty list.
     */
    private List<CircleDetailsBean.EmployeeBean> list;

    public void setData(List<CircleDetailsBean.EmployeeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates the row and finds the image view only when there is no recycled view to
            // reuse.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_avatar, null);
            holder.civ_headimg = (CircleImageView) convertView.findViewById(R.id.item_circle_details_civ);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The default head image serves as both placeholder and error image, so a slow, missing or
        // failed avatar still shows a picture. centerCrop fills the view and dontAnimate turns off
        // Glide's transition.
        Glide.with(parent.getContext()).load(BaseContent.getCompleteImageUrl(list.get(position).getAvatar())).apply(GlideUtils.defOptions().placeholder(R.drawable.default_head_img).error(R.drawable.default_head_img)
                .centerCrop().dontAnimate()).into(holder.civ_headimg);
        return convertView;
    }

    class ViewHolder {
        CircleImageView civ_headimg;
    }
}
