/*
 * Binds each file entry to a row with a type icon, its name, a formatted update time and a more
 * button. The icon is chosen by matching the file URL against known extensions, with a generic
 * image icon as the fallback. The more button is shown by the canMove flag, which all rows share.
 */
package com.zalbero.qilv.adapter.work;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.bean.work.FileManageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkFileAdapter extends BaseQuickAdapter<FileManageBean.FilesListBean,BaseViewHolder>{
    private List<FileManageBean.FilesListBean> data;
    /**
     * Read on every bind and shared by all rows. The setter does not notify the adapter, so rows
     * show a change only after they are rebound.
     */
    private boolean canMove;

    public boolean isCanMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public WorkFileAdapter(List<FileManageBean.FilesListBean> data) {
        super(R.layout.item_work_file,data);
        this.data=data;
    }

    public void setData(List<FileManageBean.FilesListBean> data) {
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FileManageBean.FilesListBean filesListBean) {

        // The first match wins. pdf, txt and zip must end the URL and the rest may appear
        // anywhere, so "a.pptx" gets the ppt icon and "a.png" falls through to the image icon.
        if (filesListBean.getFileUrl().endsWith("pdf")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_pdf);
        }else if (filesListBean.getFileUrl().endsWith("txt")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_txt);
        }else if (filesListBean.getFileUrl().endsWith("zip")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_zip);
        }else if (filesListBean.getFileUrl().contains(".rar")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_rar);
        }else if (filesListBean.getFileUrl().contains("ppt")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_ppt);
        }else if (filesListBean.getFileUrl().contains(".xls")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_excel);
        }else if (filesListBean.getFileUrl().contains(".doc")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_word);
        }else {
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_img);
        }

        baseViewHolder.setText(R.id.floder_name,filesListBean.getFileName())
                .setText(R.id.floder_updata_time, BaseMethod.getDateTime(filesListBean.getInputtime(),"yyyy-MM-dd HH:mm:ss")+" 更新");
        baseViewHolder.addOnClickListener(R.id.work_img_more);
        // The more button's click goes to the host's child click listener, while its visibility
        // follows canMove.
        baseViewHolder.setVisible(R.id.work_img_more,canMove);
    }
}
