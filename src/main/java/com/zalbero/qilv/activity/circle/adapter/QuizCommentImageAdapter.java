/*
 * Grid adapter for the media attached to an answer. Each ResourceBean's image is loaded with
 * Glide, center-cropped, with icon_empty shown both while loading and on failure. A video badge is
 * shown when the item type is "2". View lookups are cached in a holder stored in the view's tag.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.base.BaseContent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class QuizCommentImageAdapter extends BaseAdapter {

    /**
     * Null until setData runs; getCount then reports 0.
     */
    private List<ResourceBean> list;

    public void setData(List<ResourceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ((list == null) ? 0 : list.size());
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置数据渲染到界面
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;

        if (convertView == null) {
            // 获取布局
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_quiz_comment_image, null);

            // 获取控件，存储到缓存
            viewHolder = new ViewHolder();
            viewHolder.iv_pic = (ImageView) view
                    .findViewById(R.id.item_quiz_comment_image_iv);
            viewHolder.iv_video = (ImageView) view
                    .findViewById(R.id.item_quiz_comment_image_iv_video);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        Glide.with(parent.getContext())
                .load(BaseContent.getCompleteOSSImageUrl(list.get(position).getImg()))
                .apply(new RequestOptions().placeholder(R.drawable.icon_empty)
                        .error(R.drawable.icon_empty)
                        .centerCrop().dontAnimate())
                .into(viewHolder.iv_pic);
        // Type "2" shows the video badge. Other types hide it explicitly, because a recycled cell
        // may still show the badge from a video.
        if (TextUtils.equals(list.get(position).getT(), "2")) {
            viewHolder.iv_video.setVisibility(View.VISIBLE);

        } else {
            viewHolder.iv_video.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * ViewHolder缓存
     */
    class ViewHolder {
        ImageView iv_pic;
        ImageView iv_video;
    }

}
