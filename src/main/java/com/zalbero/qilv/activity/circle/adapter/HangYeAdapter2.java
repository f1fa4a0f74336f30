/*
 * Middle level of the HangYeBean tree: lists the ChildBean entries of one DataBean in the shared
 * item_hangye_layout row. An entry with isSelect "1" gets red text and no divider; other entries
 * get the title color and a visible divider. The background is never changed here. An arrow shows
 * when the entry has children. A click passes the row position and that row's divider view to the
 * listener, so the caller can work on the divider directly.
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

public class HangYeAdapter2 extends BaseAdapter {

    private List<HangYeBean.DataBean.ChildBean> mList = new ArrayList<>();
    /**
     * Must be non-null, because every row's click calls it unchecked.
     */
    private itemOnCliclkListener_no2 mitemOnCliclkListener_no2;

    public HangYeAdapter2(itemOnCliclkListener_no2 mitemOnCliclkListener_no2) {
        this.mitemOnCliclkListener_no2 = mitemOnCliclkListener_no2;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps the caller's list by reference; edits made to it later show on the next redraw.
     */
    public void setList(List<HangYeBean.DataBean.ChildBean> mList) {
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
        // viewHolder is assigned in two branches, so it is not effectively final; this copy lets
        // the anonymous listener capture it and hand back this row's divider.
        ViewHolder finalViewHolder = viewHolder;
        // Registered on each bind, so a recycled row reports the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mitemOnCliclkListener_no2.itemOnClick2(position, finalViewHolder.line);
            }
        });
        HangYeBean.DataBean.ChildBean item = mList.get(position);
        // A null entry skips binding, leaving the recycled row's previous text, colors and
        // divider.
        if (item != null) {
            viewHolder.hangye_name.setText(item.getName());
            if ("1".equals(item.getIsSelect())) {
                viewHolder.hangye_name.setTextColor(parent.getContext().getResources().getColor(R.color.mx_text_red2));
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.hangye_name.setTextColor(parent.getContext().getResources().getColor(R.color.mx_title_text_color));
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            // The arrow appears only for a non-null, non-empty child list.
            if (item.getChild() != null && item.getChild().size() > 0) {
                viewHolder.right_ico.setVisibility(View.VISIBLE);
            } else {
                viewHolder.right_ico.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView hangye_name;
        View line;
        ImageView right_ico;
    }

    public interface itemOnCliclkListener_no2 {
        void itemOnClick2(int position, View line);
    }
}
