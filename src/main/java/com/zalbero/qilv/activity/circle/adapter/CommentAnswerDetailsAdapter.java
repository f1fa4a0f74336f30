/*
 * Shows comments with avatar, nickname, content, display time and praise count. A delete button is
 * visible when a comment belongs to the current user or the role is "1". Taps on the praise area,
 * the content area and the delete button reach the onMyclickListener given to the constructor as
 * rightClick, leftClick and deleteClick with the row position. setList supplies the
 * IndexDetailBean items and refreshes the view.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CommentAnswerDetailsAdapter extends BaseAdapter{
    private List<IndexDetailBean> list;
    private onMyclickListener listener;

    // 定义一个动画

    private Animation animation;




    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Raw List: each element must be an IndexDetailBean, or the calls in getView fail with
     * ClassCastException.
     */
    public void setList(List  list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * Read once from shared preferences when the adapter is created, so a later change of user
     * shows only in a new adapter. It must be non-null, because getView calls equals on it.
     */
    private String uuid = MyApplication.getInstance().getBaseSharePreference().readUuId();
    private String role;
    public CommentAnswerDetailsAdapter(onMyclickListener listener, String role) {
        this.listener = listener;
        this.role = role;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_detail_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 本人的评论或角色为"1"时显示删除
        if (uuid.equals(list.get(position).getUuid()) || TextUtils.equals(role, "1")) {
            holder.commentDelete.setVisibility(View.VISIBLE);
        } else {
            holder.commentDelete.setVisibility(View.INVISIBLE);
        }
        // Every row hides the thick spacer and shows the thin divider line.
        holder.lineHeight.setVisibility(View.GONE);
        holder.lineLine.setVisibility(View.VISIBLE);

        holder.commentName.setText(list.get(position).getNickname());
        holder.commentContent.setText(list.get(position).getContent());
        // The raw inputtime is first turned into a date string, then passed through friendly_time
        // for display.
        holder.commentTime.setText(StringUtils.friendly_time(StringUtils.timeStamp2Date(list.get(position).getInputtime(), null)));
        holder.priseNumber.setText(list.get(position).getPraiseNum());


        //装载头像
        Glide.with(parent.getContext()).load("https://oss.sample-host.example/static" + list.get(position).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(holder.civHead);

        // Click handlers are bound again on every bind so each captures the row's current
        // position.
        holder.priseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.rightClick(position);
            }
        });
        holder.commentContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.leftClick(position);
            }
        });
        holder.commentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteClick(position);
            }
        });
        return convertView;
    }

    /**
     * Shared by all getView calls and valid only for the row currently being bound.
     */
    ViewHolder holder;

    static class ViewHolder {
        @Bind(R.id.civ_head)
        CircleImageView civHead;
        @Bind(R.id.comment_name)
        TextView commentName;
        @Bind(R.id.comment_time)
        TextView commentTime;
        @Bind(R.id.comment_content_layout)
        LinearLayout commentContentLayout;
        @Bind(R.id.line_height)
        View lineHeight;
        @Bind(R.id.line_line)
        View lineLine;
        @Bind(R.id.comment_content)
        TextView commentContent;
        @Bind(R.id.prise_image)
        ImageView priseImage;
        @Bind(R.id.animation)
        TextView animation;
        @Bind(R.id.prise_number)
        TextView priseNumber;
        @Bind(R.id.prise_layout)
        RelativeLayout priseLayout;
        @Bind(R.id.comment_delete)
        TextView commentDelete;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }


    /**
     * Row callbacks: rightClick for the praise area, leftClick for the comment content and
     * deleteClick for the delete button, each given the adapter position.
     */
    public interface onMyclickListener {
        void rightClick(int position);

        void leftClick(int position);

        void deleteClick(int position);
    }

}
