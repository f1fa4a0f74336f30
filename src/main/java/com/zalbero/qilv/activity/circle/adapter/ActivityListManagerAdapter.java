/*
 * Lists the people enrolled in an activity for its manager. Each row gets a status label, colour
 * and price visibility worked out from ispayment together with the entry's isuse and payStatus,
 * plus name, source person, phone, amount and time. The avatar is either loaded from the WeChat
 * URL or drawn as name characters on a fill colour picked from the phone's last digit. ispayment
 * comes from the constructor or from the two-argument setList.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ActivityEnrollListBean;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.view.CircleTextImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ActivityListManagerAdapter extends BaseAdapter {
    private List<ActivityEnrollListBean> list = new ArrayList<>();
    /**
     * Compared with "0" and "1"; when it is null or empty, the whole status block is skipped and
     * recycled rows keep their earlier status text.
     */
    private String ispayment;

    public ActivityListManagerAdapter() {
    }

    public ActivityListManagerAdapter(String ispayment) {
        this.ispayment = ispayment;
    }

    /**
     * Raw List: each element must be an ActivityEnrollListBean, or the calls in getView fail with
     * ClassCastException.
     */
    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setList(List list, String ispayment) {
        this.list = list;
        this.ispayment = ispayment;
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_list_manager, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // ispayment "0" hides the price and shows 待核销 for isuse "0" or 已核销 for isuse "1".
        // ispayment "1" shows the price, with 待付款 for payStatus "0", or for payStatus "1" either
        // 待核销 or 已核销 depending on isuse. Any other combination falls back to a hidden price and
        // 待核销. The getters compared here must not return null.
        if (!TextUtils.isEmpty(ispayment)) {
            if (ispayment.equals("0") && list.get(position).getIsuse().equals("0")) {

//                待核销
                holder.managerPrice.setVisibility(View.GONE);
                holder.managerStatus.setText("待核销");
                holder.managerStatus.setTextColor(Color.parseColor("#2dbc8b"));
            } else if (ispayment.equals("0") && list.get(position).getIsuse().equals("1")) {
//                已核销
                holder.managerStatus.setText("已核销");
                holder.managerPrice.setVisibility(View.GONE);
                holder.managerStatus.setTextColor(Color.parseColor("#999999"));
            } else if (ispayment.equals("1") && list.get(position).getPayStatus().equals("0")) {
                //          待付款
                holder.managerStatus.setText("待付款");
                holder.managerPrice.setVisibility(View.VISIBLE);
                holder.managerStatus.setTextColor(Color.parseColor("#ff8d33"));
            } else if (ispayment.equals("1") && list.get(position).getPayStatus().equals("1") && list.get(position).getIsuse().equals("0")) {
                //          待核销
                holder.managerPrice.setVisibility(View.VISIBLE);
                holder.managerStatus.setText("待核销");
                holder.managerStatus.setTextColor(Color.parseColor("#2dbc8b"));
            } else if (ispayment.equals("1") && list.get(position).getPayStatus().equals("1") && list.get(position).getIsuse().equals("1")) {
                //          已核销
                holder.managerStatus.setText("已核销");
                holder.managerPrice.setVisibility(View.VISIBLE);
                holder.managerStatus.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.managerPrice.setVisibility(View.GONE);
                holder.managerStatus.setText("待核销");
                holder.managerStatus.setTextColor(Color.parseColor("#2dbc8b"));
            }
        }

        // A non-empty nickname is appended in parentheses, so the name reads like "Full Name
        // (nick)".
        if (null != list.get(position).getWxnickname() && !("").equals(list.get(position).getWxnickname())) {
            holder.managerName.setText(list.get(position).getFullName() + " (" + list.get(position).getWxnickname() + ")");
        } else {
            holder.managerName.setText(list.get(position).getFullName());
        }
        // A null source person clears the text the recycled view held.
        if (list.get(position).getSourcePerson() != null) {
            holder.dutyName.setText(list.get(position).getSourcePerson());
        } else {
            holder.dutyName.setText("");
        }
        holder.managerPhone.setText(list.get(position).getMobile());

        // Null or empty money leaves the earlier price text.
        if (list.get(position).getMoney() != null && !("").equals(list.get(position).getMoney())) {
            holder.managerPrice.setText("¥ " + list.get(position).getMoney());
        }

        holder.managerTime.setText(StringUtils.timeStamp2Date(list.get(position).getInputtime(), null));


        //装载头像
        if (!(list.get(position).getWxavatar() == null || ("").equals(list.get(position).getWxavatar()))) {
            // Clears any name characters left by a recycled row so they don't draw over the photo.
            holder.theCrmIcon.setText("");
            Glide.with(parent.getContext()).load(list.get(position).getWxavatar()).into(holder.theCrmIcon);
        } else {
            String nameStr = list.get(position).getFullName();
            // Names longer than one character keep their last two, so a three-character name shows
            // characters 2 and 3, while a one-character or empty name is shown as it is.
            if (nameStr.length() > 1) {
                nameStr = nameStr.substring(nameStr.length() - 2);
                holder.theCrmIcon.setText(nameStr);
            } else {
                holder.theCrmIcon.setText(nameStr);
            }
            holder.theCrmIcon.setTextColor(Color.WHITE);
            // Starting a new Glide request on the view replaces one that a recycled row may still
            // have running, so an old photo does not appear behind the characters.
            Glide.with(parent.getContext()).load("").into(holder.theCrmIcon);
            // 按手机号末位数字选择头像底色
            String mobile = list.get(position).getMobile();
            // The mobile number must be non-empty and end in a digit, otherwise charAt or parseInt
            // throws. For example, a number ending in 7 gives 7 % 5 = 2 and the fill colour
            // #f9d73a.
            String lastDigit = mobile.charAt(mobile.length() - 1) + "";
            int colorIndex = Integer.parseInt(lastDigit);
            colorIndex = colorIndex % 5;
            switch (colorIndex) {
                case 0:
                    holder.theCrmIcon.setFillColor(Color.parseColor("#16c294"));
                    break;
                case 1:
                    holder.theCrmIcon.setFillColor(Color.parseColor("#5999FF"));
                    break;
                case 2:
                    holder.theCrmIcon.setFillColor(Color.parseColor("#f9d73a"));
                    break;
                case 3:
                    holder.theCrmIcon.setFillColor(Color.parseColor("#d188e2"));
                    break;
                case 4:
                    holder.theCrmIcon.setFillColor(Color.parseColor("#f7b45d"));
                    break;

            }
        }


        return convertView;
    }

    /**
     * Shared across getView calls and valid only for the row currently being bound.
     */
    ViewHolder holder;

    /**
     * ButterKnife fills these fields from the row view by id when the holder is created.
     */
    static class ViewHolder {
        @Bind(R.id.the_crm_icon)
        CircleTextImageView theCrmIcon;
        @Bind(R.id.manager_name)
        TextView managerName;
        @Bind(R.id.duty_name)
        TextView dutyName;
        @Bind(R.id.manager_phone)
        TextView managerPhone;
        @Bind(R.id.manager_price)
        TextView managerPrice;
        @Bind(R.id.manager_time)
        TextView managerTime;
        @Bind(R.id.manager_status)
        TextView managerStatus;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
