/*
 * Bottom level of the HangYeBean tree: lists ChildrenBean entries in item_hangye_layout rows.
 * Names are red when isSelect is "1" and the title color otherwise. The arrow is never shown and
 * the divider view is never touched. A tap passes only the row position to the listener given to
 * the constructor.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.HangYeBean;

import java.util.ArrayList;
import java.util.List;

public class HangYeAdapter3 extends BaseAdapter {
    private List<HangYeBean.DataBean.ChildBean.ChildrenBean> mList = new ArrayList<>();
    /**
     * Every row's click calls this without a null check, so it must be supplied.
     */
    private itemOnCliclkListener_no3 mitemOnCliclkListener_no3;

    public HangYeAdapter3(itemOnCliclkListener_no3 mitemOnCliclkListener_no3) {
        this.mitemOnCliclkListener_no3 = mitemOnCliclkListener_no3;
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Stores the caller's list itself rather than a copy, then redraws.
     */
    public void setList(List<HangYeBean.DataBean.ChildBean.ChildrenBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hangye_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.hangye_name = (TextView) convertView.findViewById(R.id.hangye_name);
            viewHolder.line = convertView.findViewById(R.id.hangye_line);
            viewHolder.right_ico = (ImageView) convertView.findViewById(R.id.right_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Replaced on every bind, so the position reported is the one the recycled row currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mitemOnCliclkListener_no3.itemOnClick3(position);
            }
        });
        HangYeBean.DataBean.ChildBean.ChildrenBean item = mList.get(position);
        // A null entry leaves the recycled row as it was last drawn.
        if (item != null) {
            viewHolder.hangye_name.setText(item.getName());
            // Hidden without reading the entry, unlike the two upper levels, which check getChild.
            viewHolder.right_ico.setVisibility(View.GONE);
            if ("1".equals(item.getIsSelect())) {
                viewHolder.hangye_name.setTextColor(parent.getContext().getResources().getColor(R.color.mx_text_red2));
            } else {
                viewHolder.hangye_name.setTextColor(parent.getContext().getResources().getColor(R.color.mx_title_text_color));
            }
        }
        return convertView;
    }


    class ViewHolder {
        TextView hangye_name;
        View line;
        ImageView right_ico;
    }

    public interface itemOnCliclkListener_no3 {
        void itemOnClick3(int position);
    }
}
