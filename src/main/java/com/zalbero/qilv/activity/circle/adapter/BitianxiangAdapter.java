/*
 * Lists form fields as tags, one row per ActivityDetailsBean, showing the field name, a required
 * marker when ismust is "1", and a selected state on the tag layout when isselected is "1".
 * setList replaces the list and refreshes, and a null list counts as empty.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ActivityDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class BitianxiangAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before setList is called.
     */
    private List<ActivityDetailsBean> list = new ArrayList<>();

    public void setList(List<ActivityDetailsBean> list) {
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
        Viewholder holder = null;

        // Views are looked up once per inflated row and cached in the tag for recycled rows.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_bittianxiang, null);
            holder = new Viewholder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.the_tag_layout);
            holder.title = (TextView) convertView.findViewById(R.id.bitian_title_tv);
            holder.icon = (TextView) convertView.findViewById(R.id.bitian_icon_tv);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }

        if (list != null && list.size() >= 0) {
            String ismost = list.get(position).getIsmust();
            // A null ismust, or any value other than "1", hides the required marker.
            if (ismost != null && "1".equals(ismost)) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }

            // Both branches set the selected state, so a recycled row never keeps the selection of
            // the row it showed before.
            if (list.get(position).getIsselected() != null && list.get(position).getIsselected().equals("1")) {
                holder.layout.setSelected(true);
            } else {
                holder.layout.setSelected(false);
            }
            holder.title.setText(list.get(position).getFieldName());

        }
        return convertView;
    }

    /**
     * Holds the row's tag layout, title text and required-marker view.
     */
    private class Viewholder {
        LinearLayout layout;
        TextView title, icon;
    }
}
