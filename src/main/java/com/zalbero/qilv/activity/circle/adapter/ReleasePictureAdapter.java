/*
 * Drives the picture grid of a post editor. Chosen pictures fill the first cells, and while fewer
 * than max are chosen one extra cell shows the add icon. setData must run before the grid asks for
 * views, because inflation and loading use the context it stores. A path that exists as a local
 * file is loaded directly; any other path goes through BaseContent.getCompleteImageUrl first.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseContent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

/**
 * 发布时的图片宫格：已选图片在前，未满 max 张时最后一格为“添加图片”
 */
public class ReleasePictureAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private int max;

    public void setData(Context context, List<String> list, int max) {
        this.context = context;
        this.list = list;
        this.max = max;
        notifyDataSetChanged();
    }

    private int size() {
        return list == null ? 0 : list.size();
    }

    /**
     * With max 9 and 3 pictures the grid has 4 cells. At 9 pictures it has 9 and the add cell is
     * gone. A max of 0 with a null or empty list gives no cells.
     */
    @Override
    public int getCount() {
        //未满时多出一格用于添加
        return size() < max ? size() + 1 : size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no data item behind it, so it yields null.
        return position < size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_release_picture, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_release_picture_iv);
        // A position equal to the picture count can only be the add cell, because getCount adds
        // that cell only when the count is below max.
        if (position == size()) {
            // Clearing any pending Glide request on a recycled view keeps a late picture load from
            // replacing the add icon.
            Glide.with(context).clear(imageView);
            imageView.setImageResource(R.drawable.add_pic);
        } else {
            //本地选取的图片直接加载，已上传的图片补全地址
            String path = list.get(position);
            Glide.with(context).load(new File(path).exists() ? path : BaseContent.getCompleteImageUrl(path)).apply(new RequestOptions().placeholder(R.drawable.default_pic).centerCrop().dontAnimate()).into(imageView);
        }
        return convertView;
    }
}
