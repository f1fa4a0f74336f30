/*
 * Renders an activity's detail as a list of nodes, each shown either as an image block with a
 * picture grid or as a text block, depending on the bean's type. setList, insert and remove change
 * the backing list and refresh the view. getView binds each row and sends delete, text, picture
 * and add-picture taps, by position, to the OnClickNodeImgsListener. That listener must be set
 * before any row is tapped, because every click handler calls it directly.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ActivityDetailsBean;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.NoScrollGridView;

import java.util.List;

public class ActivityDetailAdapter extends BaseAdapter {
    /**
     * Null until setList is called, and getCount reports 0 while it is null. insert and remove
     * change this same list object, so the caller's list changes too.
     */
    private List<ActivityDetailsBean> list;

    public void setList(List<ActivityDetailsBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    private OnClickNodeImgsListener listener;

    public interface OnClickNodeImgsListener {
        void onDelButtonClick(int position);

        void onClickText(int position);

        /**
         * nodePosition is the row in this adapter; position is the cell in that row's picture
         * grid.
         */
        void onClickPic(int nodePosition, int position);

        void onClickAdd(int nodePosition);
    }

    public void setOnClickNodeImgsListener(OnClickNodeImgsListener listener) {
        this.listener = listener;
    }

    /**
     * position must be in 0..size-1, otherwise List.remove throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * position may run from 0 to size, so passing size appends the bean.
     */
    public void insert(ActivityDetailsBean bean, int position) {
        list.add(position, bean);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are looked up only once per inflated row, and each row view keeps one
            // ReleasePictureAdapter for as long as the view is recycled.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_activity_detail, null);
            holder.textView = (TextView) convertView.findViewById(R.id.the_drag_text);
            //编辑文本
            holder.et = (TextView) convertView.findViewById(R.id.the_editText);
            //删除控件
            holder.delete = (ImageView) convertView.findViewById(R.id.item_image_delete);
            //栅格控件
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.image_gridView);
            //图片所在的布局容器
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_photo);

            holder.adapter = new ReleasePictureAdapter();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //删除按钮
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelButtonClick(position);
            }
        });
        // Type "2" makes an image node; any other type makes a text node.
        if (list.get(position).getType().equals("2")) {
            holder.textView.setText("图片");
            holder.ll.setVisibility(View.VISIBLE);
            holder.et.setVisibility(View.GONE);
            holder.gridView.setAdapter(holder.adapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    // A cell index equal to the node's image count is the add-picture cell; lower
                    // indices are existing pictures. For example, with 3 images, cell 3 calls
                    // onClickAdd.
                    if (position2 == list.get(position).getDrr().size()) {
                        //添加图片
                        listener.onClickAdd(position);
                    } else {
                        //查看大图
                        listener.onClickPic(position, position2);
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ll.getLayoutParams();
            int count = list.get(position).getDrr().size();
            //根据网址的个数确定图片两的长短
            layoutParams.height = UIUtils.dp2px(count / 4 * 75 + 107);
            holder.ll.setLayoutParams(layoutParams);
            holder.adapter.setData(parent.getContext(), list.get(position).getDrr(), 8);
        } else {
            holder.textView.setText("文字");
            holder.ll.setVisibility(View.GONE);
            holder.et.setVisibility(View.VISIBLE);
            // A null or empty title clears any text left by a recycled row and shows the edit hint
            // instead.
            if (list.get(position).getTitle() != null && !("").equals(list.get(position).getTitle())) {
                holder.et.setText(list.get(position).getTitle());
            } else {
                holder.et.setText("");
                holder.et.setHint("点击继续编辑");
            }
            holder.et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickText(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Shared by every getView call, so it holds the current row's views only while getView runs.
     */
    ViewHolder holder;

    class ViewHolder {
        TextView textView, et;
        ImageView delete;
        NoScrollGridView gridView;
        LinearLayout ll;
        //图片栅格的适配器
        ReleasePictureAdapter adapter;
    }

}
