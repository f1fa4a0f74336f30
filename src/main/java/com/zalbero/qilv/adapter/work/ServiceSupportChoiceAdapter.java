/*
 * Feeds a grid of service choices with one centered 40 dp text view per entry. A checked entry
 * gets the border_yellow drawable and an unchecked one gets border_gray.
 */
package com.zalbero.qilv.adapter.work;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.work.ServiceListBean;
import com.zalbero.qilv.utils.UIUtils;

import java.util.List;

public class ServiceSupportChoiceAdapter extends BaseAdapter {
    private List<ServiceListBean> list;
    private Context mContext;

    public ServiceSupportChoiceAdapter(List<ServiceListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Replacing the list also notifies the grid, so it redraws with the new entries and check
     * states.
     */
    public void setList(List<ServiceListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId carry no data, so click handlers must look up the entry by
        // position in the list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new TextView is built on every call and the recycled view is not reused, so each call
        // reflects the current check state.
        TextView textView=new TextView(mContext);
        textView.setHeight(UIUtils.dp2px(40));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        if(list.get(position).isCheck()){
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.border_yellow));
        }else{
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.border_gray));
        }
        textView.setText(list.get(position).getName());
        return textView;
    }
}
