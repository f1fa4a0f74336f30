/*
 * Feeds a two-level list of DataBean groups and their children, and marks one selected group and
 * one selected child. check_parent and check_child hold the selection, and -1 means none. Each
 * setList overload changes either the data or the selection and then notifies the list to redraw.
 */
package com.zalbero.qilv.adapter.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.DataBean;

import java.util.List;

public class WorkPactLeftAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<DataBean> list;
    /**
     * Both indexes start at -1, which matches no row, so nothing is highlighted until a setList
     * overload sets them.
     */
    private int check_parent=-1;
    private int check_child=-1;
    public WorkPactLeftAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Changes only the group. check_child keeps its old value, so if it is 2 and the group becomes
     * 3, child 2 of group 3 shows as checked.
     */
    public void setList(int check){
        check_parent=check;
        notifyDataSetChanged();
    }
    public void setList(int check_parent,int check_child){
        this.check_parent=check_parent;
        this.check_child=check_child;
        notifyDataSetChanged();
    }

    public void setList(List<DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list yields no groups, so no group or child views are requested before data is
        // set.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group whose child list is null counts as having no children.
        return list.get(i).getChild() == null ? 0 : list.get(i).getChild().size();
    }

    @Override
    public Object getGroup(int i) {
        // Groups, children and ids carry no data and ids are not stable, so listeners must read
        // the list by the indexes they receive.
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_parent, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.parent_left_text);
        textView.setText(list.get(i).getName());
        // A group is highlighted when its index equals check_parent.
        if(i==check_parent) {
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            textView.setTextColor(mContext.getResources().getColor(R.color.gold));
        }else{
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.line_five));
            textView.setTextColor(mContext.getResources().getColor(R.color.text_black_333));
        }
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_child_item, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.child_text);
        View child_check = view.findViewById(R.id.child_check);
        // A child is marked only when both indexes match, so check_parent 1 with check_child 0
        // marks just the first child of the second group.
        if(i==check_parent&&i1==check_child){
            child_check.setVisibility(View.VISIBLE);
            textView.setTextColor(mContext.getResources().getColor(R.color.gold));
        }else {
            child_check.setVisibility(View.GONE);
            textView.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
        textView.setText(list.get(i).getChild().get(i1).getName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
