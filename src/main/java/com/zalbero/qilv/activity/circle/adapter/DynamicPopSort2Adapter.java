/*
 * Backs a ListView of TitleListBean.ChildBean entries, showing each entry's class name and
 * collapsing any row whose classid is empty. setData replaces the list and redraws. getView reuses
 * a recycled row through a tag-held ViewHolder, then sets the text and visibility for the current
 * item.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.TitleListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态排序显示的adapter
 */

public class DynamicPopSort2Adapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before setData; a later null from setData is
     * also counted as zero rows.
     */
    private List<TitleListBean.ChildBean> list = new ArrayList<>();

    //设置数据
    public void setData(List<TitleListBean.ChildBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are found once per inflated row and kept in the tag, so a recycled convertView
        // skips both inflate and findViewById.
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_dynamic_sort, null);

            holder.sort_textview = (TextView) view.findViewById(R.id.item_popup_dynamic_sort_textview);
            holder.ll_root_popup_dynamic = (LinearLayout) view.findViewById(R.id.ll_root_popup_dynamic);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.sort_textview.setText(list.get(position).getClassName());
        // Both branches set visibility, so a recycled row that was hidden for an empty classid
        // reappears for a normal one. For example, a classid of "" or null makes the root GONE.
        if (TextUtils.isEmpty(list.get(position).getClassid())) {

            holder.ll_root_popup_dynamic.setVisibility(View.GONE);  //“全部”的显示隐藏
        } else {
            holder.ll_root_popup_dynamic.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder {
        TextView sort_textview;//排序的分类的名字
        LinearLayout ll_root_popup_dynamic;//根布局


    }
}
