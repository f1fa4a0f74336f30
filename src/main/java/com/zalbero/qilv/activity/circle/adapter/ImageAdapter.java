/*
 * ListView adapter for ResourceBean images. Each row sizes its big image to screenWidth wide, with
 * a height taken from the size in the file name, then loads it with Glide through
 * BaseContent.getCompleteOSSImageUrl. A small image is shown on top only for entries whose t is
 * "2". Holders are filled by ButterKnife and kept in the row tag.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.base.BaseContent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context context;
    private List<ResourceBean> list;
    private int screenWidth;

    public ImageAdapter(Context context, int screenWidth) {
        list = new ArrayList<>();
        this.context = context;
        this.screenWidth = screenWidth;
    }

    /**
     * Raw List parameter: any element type compiles, but each read in getView is cast to
     * ResourceBean, so callers must pass ResourceBean items.
     */
    public void setList(List list) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_image_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on both paths, so a recycled row does not keep the previous entry's small image.
        if (TextUtils.equals(list.get(position).getT(), "2")) {
            holder.smallImage.setVisibility(View.VISIBLE);
        } else {
            holder.smallImage.setVisibility(View.GONE);
        }
      // 文件名形如 xxx_宽x高.ext，按宽高比例计算显示高度
      if (list.get(position).getImg() != null && list.get(position).getImg().matches(".*_\\d+x\\d+\\.[^._x]*")) {
            // The regex ensures the digits after the last underscore run up to an x, and that the
            // extension holds no x, underscore or dot, so these lastIndexOf calls land on the size
            // separators. Example: "a_b_600x400.jpg" gives width "600" and height "400".
            String width = list.get(position).getImg().substring(list.get(position).getImg().lastIndexOf("_") + 1, list.get(position).getImg().lastIndexOf("x"));
            String height = list.get(position).getImg().substring(list.get(position).getImg().lastIndexOf("x") + 1, list.get(position).getImg().lastIndexOf("."));
            // The cast requires the big image to sit directly in a RelativeLayout in
            // dynamic_image_item.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bigImage.getLayoutParams();//获取当前bigger控件的布局对象
            params.width = screenWidth;//设置当前控件布局的宽度
            // Example with screenWidth 1080 and 600x400: 1080 * 400 / 600 = 720. Multiplying
            // before dividing keeps integer precision. A name such as "a_0x300.png" falls through
            // to a square.
            if (Integer.parseInt(width) != 0) {
                params.height = screenWidth * Integer.parseInt(height) / Integer.parseInt(width);//设置当前控件布局的高度
            } else {
                params.height = screenWidth;//设置当前控件布局的高度
            }
            holder.bigImage.setLayoutParams(params);//将设置好的布局参数应用到控件中
        }else{
          // With no size in the name, or no name at all, the view is a screenWidth square.
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bigImage.getLayoutParams();//获取当前bigger控件的布局对象
          params.width = screenWidth;//设置当前控件布局的宽度
          params.height = screenWidth;
          holder.bigImage.setLayoutParams(params);//将设置好的布局参数应用到控件中
      }
        // Runs on every bind, so a recycled row switches to this entry's picture; the placeholder
        // fills the resized area until it arrives.
        Glide.with(context).load(BaseContent.getCompleteOSSImageUrl(list.get(position).getImg())).apply(new RequestOptions().placeholder(R.drawable.default_pic)).into(holder.bigImage);

        return convertView;
    }

    class ViewHolder {
        /**
         * ButterKnife assigns these fields in the constructor by looking up their ids in the row
         * view.
         */
        @Bind(R.id.big_image)
        ImageView bigImage;
        @Bind(R.id.small_image)
        ImageView smallImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
