/*
 * Fills a member row with an avatar, a display name and a role label. The avatar path goes through
 * BaseContent.getCompleteImageUrl before Glide loads it with a default head placeholder. The name
 * is the full name, or the nickname when the full name is null or empty. Role "2" shows 创建者, "1"
 * shows 管理员, and any other value, null included, leaves the label empty.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.TradingCommonBean;
import com.zalbero.qilv.base.BaseContent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 圈子内部成员：avatar, name (full name, else nickname) and the role label, "2" 创建者, "1" 管理员.
 */
public class TradingAreaAdapter extends BaseAdapter {

    /**
     * Null until setList runs; until then getCount reports zero rows.
     */
    private List<TradingCommonBean> list;

    public void setList(List<TradingCommonBean> list) {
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
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the layout root's size parameters
            // without adding the row to the parent here.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trading_area, parent, false);
        }
        TradingCommonBean bean = list.get(position);
        ImageView iv_head = (ImageView) convertView.findViewById(R.id.item_trading_area_iv);
        TextView tv_name = (TextView) convertView.findViewById(R.id.item_trading_area_tv_name);
        TextView tv_role = (TextView) convertView.findViewById(R.id.item_trading_area_tv_role);
        Glide.with(parent.getContext()).load(BaseContent.getCompleteImageUrl(bean.getAvatar()))
                .apply(new RequestOptions().placeholder(R.drawable.default_head_img)).into(iv_head);
        tv_name.setText(TextUtils.isEmpty(bean.getFullName()) ? bean.getNickname() : bean.getFullName());
        // Each literal is the receiver of equals, so a null role matches neither case and does not
        // throw.
        tv_role.setText("2".equals(bean.getRole()) ? "创建者" : "1".equals(bean.getRole()) ? "管理员" : "");
        return convertView;
    }
}
