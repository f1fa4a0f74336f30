/*
 * A BaseAdapter for grid or list views that lists ResourceBean files. Each row shows a type icon
 * chosen from the file URL, the file name, and a line joining one shared time and nickname.
 * setData replaces the list, time and nickname together and triggers a redraw. Until it is called,
 * getCount reports 0, so getView is not reached. getView reuses rows through a ViewHolder kept in
 * the view's tag.
 */
package com.zalbero.qilv.adapter.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.base.BaseMethod;

import java.util.List;

public class TaskWordAdapter extends BaseAdapter {

    private List<ResourceBean> list;
    private String time;
    private String nickname;

    /**
     * Every row shows the same time and nickname, because they are stored once for the whole list
     * rather than per file.
     */
    public void setData(List<ResourceBean> list, String time, String nickname) {
        this.list = list;
        this.time = time;
        this.nickname = nickname;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, which is the state before setData, counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // There is no bounds or null check here, so it relies on the view asking only for indexes
        // below getCount.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Its child views are looked
        // up once and cached in the tag, and a recycled view reuses that holder.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_work_file, null);
            holder = new ViewHolder();
            holder.file_type = (ImageView) view.findViewById(R.id.floder_type_img);
            holder.file_name = (TextView) view.findViewById(R.id.floder_name);
            holder.file_time = (TextView) view.findViewById(R.id.floder_updata_time);
            holder.file_more = (ImageView) view.findViewById(R.id.work_img_more);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The URL is tested for each extension substring in order, and the first match wins.
        // ".xlsx", ".docx" and ".pptx" match ".xls", ".doc" and ".ppt", and "a.pdf.zip" gets the
        // pdf icon. If nothing matches, the icon is not set in this call.
        if (list.get(i).getFileUrl().contains(".pdf")) {
            holder.file_type.setImageDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.work_file_pdf));
        } else if (list.get(i).getFileUrl().contains(".txt")) {
            holder.file_type.setImageDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.work_file_txt));
        } else if (list.get(i).getFileUrl().contains(".zip")) {
            holder.file_type.setImageDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.work_file_zip));
        } else if (list.get(i).getFileUrl().contains(".rar")) {
            holder.file_type.setImageDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.work_file_rar));
        } else if (list.get(i).getFileUrl().contains(".ppt")) {
            holder.file_type.setImageDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.work_file_ppt));
        } else if (list.get(i).getFileUrl().contains(".xls")) {
            holder.file_type.setImageDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.work_file_excel));
        } else if (list.get(i).getFileUrl().contains(".doc")) {
            holder.file_type.setImageDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.work_file_word));
        }
        // The "more" image is hidden on every row.
        holder.file_more.setVisibility(View.GONE);
        holder.file_name.setText(list.get(i).getFilename());
        // The shared time gets three zeros appended before formatting, so "12" becomes "12000".
        // The result is followed by a space, the nickname and "发布" ("published").
        holder.file_time.setText((BaseMethod.getStandardDate2(time + "000") + " " + nickname + " 发布"));

        return view;
    }

    class ViewHolder {
        ImageView file_type;
        TextView file_name;
        TextView file_time;
        ImageView file_more;
    }
}
