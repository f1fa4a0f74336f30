/*
 * ListView adapter that shows a product's pictures at a fixed width of 331dp. The height is scaled
 * from a "_WxH" size suffix in the image URL, or set to 154dp when the URL has no such suffix.
 * Glide loads each image center-cropped with a placeholder. A divider separates items and is left
 * off after the last one.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ProductBriefBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.utils.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ProductPicAdapter extends BaseAdapter {

    /**
     * Null until setData runs; getCount then reports 0.
     */
    private List<ProductBriefBean> album;

    public void setData(List<ProductBriefBean> list) {
        album = list;
        notifyDataSetChanged();
    }

    /**
     * 获取数量
     */
    @Override
    public int getCount() {
        return ((album == null) ? 0 : album.size());
    }

    /**
     * 根据位置获取Item
     */
    @Override
    public Object getItem(int position) {
        return album.get(position);
    }

    /**
     * 根据位置获取Item ID
     */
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

        // The holder is bound by ButterKnife once per inflated view and kept in its tag for reuse.
        if (convertView == null) {
            // 获取布局
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_productbrief_pic_layout, null);

            // 获取控件，存储到缓存
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // The extension may not contain '.', '_' or 'x', so the last 'x' is the size separator.
        // For ".../p_600x400.jpg", w is "600" and h is "400", and the height is
        // dp2px(331)*400/600. The multiplication happens before the integer division.
        if (album.get(position).getUrl()!=null && album.get(position).getUrl().matches(".*_\\d+x\\d+\\.[^._x]*")){
            //有宽高
            String w = album.get(position).getUrl().substring(album.get(position).getUrl().lastIndexOf("_") + 1, album.get(position).getUrl().lastIndexOf("x"));
            String h = album.get(position).getUrl().substring(album.get(position).getUrl().lastIndexOf("x") + 1, album.get(position).getUrl().lastIndexOf("."));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
            lp.width = UIUtils.dp2px(331);
            lp.height = UIUtils.dp2px(331) * Integer.parseInt(h) /Integer.parseInt(w);
            viewHolder.imageView.setLayoutParams(lp);
        }else {
            //无宽高
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
            lp.width = UIUtils.dp2px(331);
            lp.height = UIUtils.dp2px(154);
            viewHolder.imageView.setLayoutParams(lp);
        }

        Glide.with(parent.getContext())
                .load(BaseContent.getCompleteOSSImageUrl(album.get(position).getUrl()))
                .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.default_pic).centerCrop())
                .into(viewHolder.imageView);

        // The divider is shown under every item except the last.
        if (position != album.size() - 1) {
            viewHolder.v_divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.v_divider.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * ViewHolder缓存
     */
    class ViewHolder {
        @Bind(R.id.item_productbrief_pic_img)
        ImageView imageView;
        @Bind(R.id.item_pic_view)
        View v_divider;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
