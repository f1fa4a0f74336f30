/*
 * Backs an ExpandableListView of named groups, each holding a list of member entries. setList
 * swaps in the data and refreshes the list, and the count and item methods index straight into
 * that list and each group's inner list. Group and child views reuse the recycled view when one is
 * passed in. Every view is tagged with its group and child index, and a member row shows either
 * the loaded avatar image or a colored circle with text from the member's name.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.TradingCommonBean;
import com.zalbero.qilv.view.CircleTextImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

    private List<TradingCommonBean> list=new ArrayList<>();

    /**
     * The list is held by reference and not copied, and it must not be null, since getGroupCount
     * calls size on it.
     */
    public void setList(List<TradingCommonBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private Context context;



    public MyExpandableListViewAdapter(Context context) {
        super();
        this.context=context;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public Object getGroup(int i) {
        return list.get(i);
    }

    @Override
    public int getChildrenCount(int i) {
        // Each group's inner list must be non-null, or expanding or counting that group fails.
        return list.get(i).getList().size();
    }

    @Override
    public Object getChild(int i, int i1) {
        return list.get(i).getList().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        View mView = view;
        if(view == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.expand_parent, null);
        }
        // The layout ids serve as tag keys holding the group and child index. Group views store -1
        // as the child index, so a handler can tell a group row from a child row.
        mView.setTag(R.layout.expand_parent,i);
        mView.setTag(R.layout.expand_children,-1);
        ImageView image = (ImageView) mView
                .findViewById(R.id.left_change);
        TextView name = (TextView) mView.findViewById(R.id.parent_left);
        TextView number = (TextView) mView.findViewById(R.id.parent_right);
        // b is the expanded flag, and it selects the downward arrow when expanded and the
        // rightward arrow when collapsed.
        if (b) {
            image.setImageResource(R.drawable.expandable_bottom);

        } else {
            image.setImageResource(R.drawable.expandable_right);

        }
        name.setText(list.get(i).getGroupName());
        number.setText(list.get(i).getEmployeeNum());
        return mView;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        View mView = view;
        if(view == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.expand_children, null);
        }
        mView.setTag(R.layout.expand_parent,i);
        mView.setTag(R.layout.expand_children,i1);
        TextView title = (TextView) mView.findViewById(R.id.trading_name);
        CircleTextImageView avatar = (CircleTextImageView) mView.findViewById(R.id.round_icon);
        // The full name is preferred, and the nickname is the fallback when the full name is
        // empty.
        if(TextUtils.isEmpty(list.get(i).getList().get(i1).getFullName())){
            title.setText(list.get(i).getList().get(i1).getNickname());
        }else {
            title.setText(list.get(i).getList().get(i1).getFullName());

        }
        if (!TextUtils.isEmpty(list.get(i).getList().get(i1).getAvatar())) {
            avatar.setText("");
            Glide.with(viewGroup.getContext()).load("https://oss.media-host.example/static"+list.get(i).getList().get(i1).getAvatar()).into(avatar);
        } else {
            // Loading an empty path through Glide replaces any request left on a recycled view
            // before the text avatar is drawn.
            Glide.with(viewGroup.getContext()).load("").into(avatar);
            if(!TextUtils.isEmpty(list.get(i).getList().get(i1).getFullName())){
                String name = list.get(i).getList().get(i1).getFullName();
                // Names longer than one character show their last two characters, so a
                // three-character name shows its second and third characters. A one-character name
                // shows whole. The nickname must not be null.
                if(name.length()>1){
                    avatar.setText(name.substring(name.length() - 2));
                }else {
                    avatar.setText(name);
                }
            }else {
                String name = list.get(i).getList().get(i1).getNickname();
                if(name.length()>1){
                    avatar.setText(name.substring(name.length() - 2));
                }else {
                    avatar.setText(name);
                }
            }

            avatar.setTextColor(Color.WHITE);
            // The fill color cycles through five colors by child index, so child 7 gets the color
            // for 7 % 5 = 2, the same as child 2.
            switch (i1 % 5) {
                case 0:
                    avatar.setFillColor(Color.parseColor("#16c294"));
                    break;
                case 1:
                    avatar.setFillColor(Color.parseColor("#5999FF"));
                    break;
                case 2:
                    avatar.setFillColor(Color.parseColor("#f9d73a"));
                    break;
                case 3:
                    avatar.setFillColor(Color.parseColor("#d188e2"));
                    break;
                case 4:
                    avatar.setFillColor(Color.parseColor("#f7b45d"));
                    break;
            }
        }
        return mView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
