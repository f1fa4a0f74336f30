/*
 * Backs a plain list with one centred TextView per string in items. Rows are built in code rather
 * than inflated, and recycled views are restyled and given new text on each call.
 */
package com.zalbero.qilv.adapter.work;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.utils.UIUtils;

/**
 * 底部弹窗的选项列表，每行一个文字。
 */
public class PublishBookSelectAdapter extends BaseAdapter {
    private String[] items;
    private Context mContext;

    public PublishBookSelectAdapter(String[] items, Context mContext) {
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it carries no meaning beyond order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every row from this adapter being a TextView.
        TextView textView = convertView == null ? new TextView(mContext) : (TextView) convertView;
        // 48 is converted from dp to pixels. The text size of 16 is in sp, the default unit of
        // setTextSize(float).
        textView.setHeight(UIUtils.dp2px(48));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(mContext.getResources().getColor(R.color.text_black_333));
        textView.setText(items[position]);
        return textView;
    }
}
