/*
 * Shows the same file row as TaskWordAdapter, but as a BaseQuickAdapter: a type icon picked from
 * the file URL, the file name, and a publish line. The time and nickname are fixed when the
 * adapter is constructed, so every row shows the same publish line. Showing different values needs
 * a new adapter.
 */
package com.zalbero.qilv.adapter.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.base.BaseMethod;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TaskWordNewAdapter extends BaseQuickAdapter<ResourceBean, BaseViewHolder> {

    private  String time;
    private  String nickname;

    /**
     * Both values are kept for the adapter's whole life and are applied to every file row it
     * binds.
     */
    public TaskWordNewAdapter(String time,String nickname) {
        super(R.layout.item_work_file);
        this.time=time;
        this.nickname=nickname;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceBean item) {
        ImageView file_type;
        TextView file_name;
        TextView file_time;
        ImageView file_more;

        // The views are looked up from the holder on each bind instead of being cached in fields.
        file_type = helper.getView(R.id.floder_type_img);
        file_name = helper.getView(R.id.floder_name);
        file_time = helper.getView(R.id.floder_updata_time);
        file_more = helper.getView(R.id.work_img_more);

        // The URL is checked for each extension substring in order, and the first hit sets the
        // icon. ".docx" matches ".doc", and if nothing matches the icon is left as is.
        if (item.getFileUrl().contains(".pdf")) {
            helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_pdf);
        } else if (item.getFileUrl().contains(".txt")) {
            helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_txt);
        } else if (item.getFileUrl().contains(".zip")) {
            helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_zip);
        } else if (item.getFileUrl().contains(".rar")) {
            helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_rar);
        } else if (item.getFileUrl().contains(".ppt")) {
            helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_ppt);
        } else if (item.getFileUrl().contains(".xls")) {
            helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_excel);
        } else if (item.getFileUrl().contains(".doc")) {
            helper.setImageResource(R.id.floder_type_img,R.drawable.work_file_word);
        }
        file_more.setVisibility(View.GONE);
        file_name.setText(item.getFilename());
        // Three zeros are appended to the time text before BaseMethod.getStandardDate2, and the
        // result is followed by the nickname and "发布" ("published").
        file_time.setText((BaseMethod.getStandardDate2(time + "000") + " " + nickname + " 发布"));

    }
}
