/*
 * Lists attachments as an icon chosen from the file name's extension, shown beside the name
 * itself. setData swaps the backing list and refreshes the view. getCount treats a null list as
 * empty. getView reuses recycled rows through a holder stored in the view's tag, so each row looks
 * up its two child views only once.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;

import java.util.List;

/**
 * 附件列表：文件类型图标加文件名
 */
public class QuizFileAdapter extends BaseAdapter {

    /**
     * The wildcard type accepts a list of any ResourceBean subtype, and the adapter only reads
     * from it.
     */
    private List<? extends ResourceBean> list;

    public void setData(List<? extends ResourceBean> list) {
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
        // The first use inflates the row and caches its views in the tag; later calls read them
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_file, null);
            holder = new ViewHolder();
            holder.iv_type = (ImageView) convertView.findViewById(R.id.item_quiz_file_iv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_quiz_file_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null file name becomes empty, matches no rule, and gets the unknown icon.
        String name = list.get(position).getFilename() == null ? "" : list.get(position).getFilename();
        // Holds the whole lowercased name, which makes the checks case-blind: REPORT.PDF matches
        // .pdf.
        String suffix = name.toLowerCase();
        //按后缀选择文件图标
        if (suffix.endsWith(".pdf")) {
            holder.iv_type.setImageResource(R.drawable.work_file_pdf);
        } else if (suffix.endsWith(".txt")) {
            holder.iv_type.setImageResource(R.drawable.work_file_txt);
        } else if (suffix.endsWith(".zip")) {
            holder.iv_type.setImageResource(R.drawable.work_file_zip);
        } else if (suffix.endsWith(".rar")) {
            holder.iv_type.setImageResource(R.drawable.work_file_rar);
        } else if (suffix.contains(".ppt")) {
            holder.iv_type.setImageResource(R.drawable.work_file_ppt);
        } else if (suffix.contains(".xls")) {
            holder.iv_type.setImageResource(R.drawable.work_file_excel);
        } else if (suffix.contains(".doc")) {
            holder.iv_type.setImageResource(R.drawable.work_file_word);
        } else if (suffix.endsWith(".jpg") || suffix.endsWith(".jpeg") || suffix.endsWith(".png") || suffix.endsWith(".gif")) {
            holder.iv_type.setImageResource(R.drawable.work_file_img);
        } else {
            holder.iv_type.setImageResource(R.drawable.work_file_unknow);
        }
        holder.tv_name.setText(name);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_type;
        TextView tv_name;
    }
}
