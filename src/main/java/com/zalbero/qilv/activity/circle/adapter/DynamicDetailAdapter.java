/*
 * Supplies a ListView with comment rows for a dynamic post, built from IndexDetailBean items. The
 * host gives its click listener and the viewer's role at construction and the data through
 * setList. getView binds each row's author, text, time, praise count, reply box and avatar, then
 * routes praise, author-area, reply-box and delete taps back to the listener by position. The
 * praise callback also receives the row's bound animation TextView, so the host can act on that
 * view directly. Delete visibility depends on the uuid read when the adapter is built and on role.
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
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class DynamicDetailAdapter extends BaseAdapter {
    private List<IndexDetailBean> list;//数据源
    private onMyclickListener listener;//点击监听器
    private Animation animation;
    /**
     * Read once when the adapter is built; later changes to the stored uuid are not seen by this
     * instance.
     */
    private String uuid = MyApplication.getInstance().getBaseSharePreference().readUuId();
    private ViewHolder holder;
    /**
     * Fixed at construction; the value "1" makes delete visible on every row.
     */
    private String role;
    
    //构造器
    public DynamicDetailAdapter(onMyclickListener listener, String role) {
        this.listener = listener;
        this.role = role;
    }
    
    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * 动态详情页数据
     *
     * @param list
     */
    
    public void setList(List list) {
        // Swaps the list reference and redraws; getCount turns a null list into zero rows.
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
        // The position doubles as the id, so ids do not follow an item when setList reorders the
        // data.
        return position;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows carry their ViewHolder in the view tag, so ButterKnife binds only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_detail_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Delete is shown on comments whose uuid equals the stored one, or on every comment when
        // role is "1"; otherwise INVISIBLE hides it while keeping its space.
        if (list.get(position).getUuid().equals(uuid) || TextUtils.equals(role,"1")) {
            holder.commentDelete.setVisibility(View.VISIBLE);
        } else {
            holder.commentDelete.setVisibility(View.INVISIBLE);
        }
        holder.commentName.setText(list.get(position).getNickname());
        holder.commentContent.setText(list.get(position).getContent());
        // The time text here comes from BaseMethod: inputtime is converted with a null second
        // argument, and the result is passed to friendly_time.
        holder.commentTime.setText(BaseMethod.friendly_time(BaseMethod.timeStamp2Date(list.get(position).getInputtime(), null)));
        holder.priseNumber.setText(list.get(position).getPraiseNum());
        // The reply box shows the reply count (the replies themselves are on the reply screen).
        holder.replyLayout.setVisibility(TextUtils.isEmpty(list.get(position).getReplyNum()) || "0".equals(list.get(position).getReplyNum()) ? View.GONE : View.VISIBLE);
        // For replyNum "3" this reads 查看全部3条回复; the box holding it has already been hidden above
        // when the count is empty or "0".
        holder.allReply.setText("查看全部" + list.get(position).getReplyNum() + "条回复");

        // Copied into a local so the praise click below can hand the host this row's own TextView.
        TextView textView = holder.animation;
       
        // The avatar path is appended to a fixed static-file URL prefix, with the default logo
        // shown until the image loads.
        Glide.with(parent.getContext())
                .load("https://oss.cdn-host.example/static"+list.get(position).getAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                .into(holder.civHead);
        //点赞点击事件
        holder.priseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position together with the row's animation TextView, sparing the host
                // a lookup of the visible row.
                listener.rightClick(position, textView);
            }
        });
        //评论详情点击事件
        holder.commenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.leftClick(position);
            }
        });
        //回复列表点击事件
        holder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only while the reply box is visible, meaning the count is neither
                // empty nor "0", because GONE views take no taps.
                listener.replyClick(position);
            }
        });
        //删除点击事件
        holder.commentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires only where delete was made visible above; an INVISIBLE button takes no
                // taps.
                listener.deleteClick(position);
            }
        });
        return convertView;
        
    }
    
    /**
     * 定义一个点击事件的接口
     */
    public interface onMyclickListener {
        /**
         * Every callback gets the position the row was bound to; rightClick alone also gets a
         * view.
         */
        void leftClick(int position);
        
        void rightClick(int position, TextView textView);
        
        void replyClick(int position);

        void deleteClick(int position);
        
    }
    
    /**
     * 为adapter提供数据的holder
     */
    
    static class ViewHolder {
        /**
         * ButterKnife injects these fields from the item_main_detail_adapter row in the
         * constructor, so each id must exist in that layout.
         */
        @Bind(R.id.civ_head)
        CircleImageView civHead;
        @Bind(R.id.comment_name)
        TextView commentName;
        @Bind(R.id.prise_number)
        TextView priseNumber;
        @Bind(R.id.comment_content)
        TextView commentContent;
        @Bind(R.id.comment_time)
        TextView commentTime;
        @Bind(R.id.reply_content1)
        TextView replyContent1;
        @Bind(R.id.reply_content2)
        TextView replyContent2;
        @Bind(R.id.all_reply)
        TextView allReply;
        @Bind(R.id.reply_layout)
        LinearLayout replyLayout;
        @Bind(R.id.prise_image)
        ImageView priseImage;
        @Bind(R.id.prise_layout)
        RelativeLayout priseLayout;
        @Bind(R.id.comment_delete)
        TextView commentDelete;
        @Bind(R.id.commenter_layout)
        LinearLayout commenterLayout;
        @Bind(R.id.animation)
        TextView animation;
        
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
