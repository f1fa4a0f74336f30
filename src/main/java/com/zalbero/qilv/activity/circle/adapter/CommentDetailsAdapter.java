/*
 * Feeds a ListView with comment rows built from IndexDetailBean items, drawing row 0 as a header
 * without praise or delete controls and every later row as a full comment. The host passes an
 * onMyclickListener at construction and the data through setList. getView inflates or reuses a
 * row, binds name, content, time, praise count and avatar, then routes praise, content and delete
 * taps back to the listener by row position. The signed-in user's uuid is read once when the
 * adapter is built and, together with role, decides which rows show delete.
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

public class CommentDetailsAdapter extends BaseAdapter {
    private List<IndexDetailBean> list;//数据源
    private onMyclickListener listener;//点击监听器
    private Animation animation;
    /**
     * Read once when the adapter is built, so a uuid stored later in the adapter's life is not
     * picked up here.
     */
    private String uuid = MyApplication.getInstance().getBaseSharePreference().readUuId();
    /**
     * Points at the holder of the row most recently bound; getView reassigns it at the start of
     * every call before using it.
     */
    private ViewHolder holder;
    /**
     * When this equals "1", delete is shown on every row after the first, whoever wrote it.
     */
    private String role;

    public void setAnimation(Animation animation) {
        this.animation = animation;

    }

    public void setRole( String role) {
        // Takes effect on the next getView pass; no notifyDataSetChanged is called here, so rows
        // already on screen keep their delete visibility until they are rebound.
        this.role = role;
    }
    //构造器
    public CommentDetailsAdapter(onMyclickListener listener) {
        this.listener = listener;
    }

    /**
     * 评论详情页数据
     *
     * @param list
     */

    public void setList(List list) {
        // Replaces the backing list reference and redraws at once; getCount treats null as zero
        // rows.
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
        // A recycled row keeps its ViewHolder in the view tag, so the ButterKnife binding runs
        // once per inflated row rather than on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_detail_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every visibility is set in both branches because rows are recycled: a view last used for
        // row 0 must get its praise layout and thin line back, and the reverse. INVISIBLE rather
        // than GONE keeps the hidden controls' space in the layout.
        if (position == 0) {
            holder.commentDelete.setVisibility(View.INVISIBLE);
            holder.lineHeight.setVisibility(View.VISIBLE);
            holder.lineLine.setVisibility(View.GONE);
            holder.commentDelete.setVisibility(View.INVISIBLE);
            holder.priseLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.priseLayout.setVisibility(View.VISIBLE);
            // Delete is shown on rows whose uuid matches the stored one, or on any row when role
            // is "1"; for example, role "1" with another user's uuid still shows it.
            if (uuid.equals(list.get(position).getUuid()) || TextUtils.equals(role, "1")) {
                holder.commentDelete.setVisibility(View.VISIBLE);
            } else {
                holder.commentDelete.setVisibility(View.INVISIBLE);
            }
            holder.lineHeight.setVisibility(View.GONE);
            holder.lineLine.setVisibility(View.VISIBLE);
        }
        holder.commentName.setText(list.get(position).getNickname());
        holder.commentContent.setText(list.get(position).getContent());
        // inputtime goes through StringUtils.timeStamp2Date with a null second argument, and that
        // result goes through friendly_time to give the displayed text.
        holder.commentTime.setText(StringUtils.friendly_time(StringUtils.timeStamp2Date(list.get(position).getInputtime(), null)));
        holder.priseNumber.setText(list.get(position).getPraiseNum());

        // The bean's avatar path is appended to a fixed static-file URL prefix. The placeholder
        // shows until the image arrives, and loading into the same ImageView replaces any request
        // a recycled row had started.
        Glide.with(parent.getContext())
                .load("https://oss.cdn-host.example/static" + list.get(position).getAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo))
                .into(holder.civHead);

        //点赞点击事件
        holder.priseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are replaced on every bind, so each tap reports the position this row
                // currently shows; setList always redraws, which keeps captured positions in step
                // with the list.
                listener.rightClick(position);
            }
        });
        //评论详情点击事件
        holder.commentContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.leftClick(position);
            }
        });
        //删除点击事件
        holder.commentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set even while the button is INVISIBLE; invisible views take no taps, so this
                // fires only on rows where delete was shown above.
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
         * Each callback receives the position the row was bound to; the host looks up the item in
         * its own list.
         */
        void leftClick(int position);

        void rightClick(int position);

        void deleteClick(int position);

    }

    /**
     * 为adapter提供数据的holder
     */

    static class ViewHolder {
        /**
         * ButterKnife fills every field from the row view in the constructor, so each id must
         * exist in item_comment_detail_adapter.
         */
        @Bind(R.id.civ_head)
        CircleImageView civHead;
        @Bind(R.id.comment_name)
        TextView commentName;
        @Bind(R.id.prise_number)
        TextView priseNumber;
        @Bind(R.id.prise_image)
        ImageView priseImage;
        @Bind(R.id.prise_layout)
        RelativeLayout priseLayout;
        @Bind(R.id.comment_content)
        TextView commentContent;
        @Bind(R.id.comment_time)
        TextView commentTime;
        @Bind(R.id.comment_delete)
        TextView commentDelete;
        @Bind(R.id.comment_content_layout)
        LinearLayout commentContentLayout;
        @Bind(R.id.line_line)
        View lineLine;
        @Bind(R.id.line_height)
        View lineHeight;
        @Bind(R.id.animation)
        TextView animation;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
