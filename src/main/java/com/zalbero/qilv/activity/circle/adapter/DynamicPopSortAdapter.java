/*
 * Shows the class name of each TitleListBean in a list widget, one item_popup_dynamic_sort row per
 * entry. Rows are reused through a ViewHolder kept in the row's tag. Callers pass the whole list
 * to setData, which also redraws the widget.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.TitleListBean;

import java.util.List;

public class DynamicPopSortAdapter extends BaseAdapter {

    /**
     * Stays null until setData is called; getCount then reports zero, so no row is ever requested.
     */
    private List<TitleListBean> list;

    public void setData(List<TitleListBean> list) {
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
        // A recycled row already carries its holder in the tag, so inflating and looking up the
        // TextView happen only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_dynamic_sort, null);
            holder.sort_textview = (TextView) convertView.findViewById(R.id.item_popup_dynamic_sort_textview);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.sort_textview.setText(list.get(position).getClassName());

        return convertView;
    }

    class ViewHolder {
        TextView sort_textview;
    }
}
