/*
 * Top level of the HangYeBean tree; HangYeAdapter2 and HangYeAdapter3 show the ChildBean and
 * ChildrenBean levels below it. Each DataBean row shows its name. A row turns white with red text
 * when its isSelect is "1", and shows a right arrow when it has children. Taps go to the
 * constructor's listener with the row position. Nothing here changes isSelect, so a new selection
 * is drawn only after setList or notifyDataSetChanged.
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

public class HangYeAdapter1 extends BaseAdapter {
    private List<HangYeBean.DataBean> mList = new ArrayList<>();
    /**
     * Needed for every row: getView calls it on each tap without a null check, so the constructor
     * argument must be non-null.
     */
    private itemOnCliclkListener_no1 mitemOnCliclkListener_no1;

    public HangYeAdapter1(itemOnCliclkListener_no1 mitemOnCliclkListener_no1) {
        this.mitemOnCliclkListener_no1 = mitemOnCliclkListener_no1;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list appear on the next redraw.
     */
    public void setList(List<HangYeBean.DataBean> mList) {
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
        HangYeBean.DataBean item = mList.get(position);
        // Set again on every bind, so a recycled row reports its current position rather than the
        // one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mitemOnCliclkListener_no1.itemOnClick1(position);
            }
        });
        // A null entry skips all binding, so the row keeps whatever the recycled view last showed.
        if (item != null) {
            viewHolder.hangye_name.setText(item.getName());
            if ("1".equals(item.getIsSelect())) {
                convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
                viewHolder.hangye_name.setTextColor(parent.getContext().getResources().getColor(R.color.mx_text_red2));
            } else {
                convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.mx_bg_color));
                viewHolder.hangye_name.setTextColor(parent.getContext().getResources().getColor(R.color.mx_title_text_color));
            }
            // The arrow shows only when child is non-null and holds at least one entry.
            if (item.getChild() != null && item.getChild().size() > 0) {
                viewHolder.right_ico.setVisibility(View.VISIBLE);
            } else {
                viewHolder.right_ico.setVisibility(View.GONE);
            }
            // The divider stays hidden in this column whatever the selection, unlike
            // HangYeAdapter2.
            viewHolder.line.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView hangye_name;
        View line;
        ImageView right_ico;
    }

    public interface itemOnCliclkListener_no1 {
        void itemOnClick1(int position);
    }

}
