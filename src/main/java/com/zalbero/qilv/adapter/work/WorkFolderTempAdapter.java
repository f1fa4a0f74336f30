/*
 * Binds each folder entry to a simpler row with only its name and a more button, shown when
 * canMove is set.
 */
package com.zalbero.qilv.adapter.work;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.work.FileManageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkFolderTempAdapter extends BaseQuickAdapter<FileManageBean.ClassListBean,BaseViewHolder>{
    private List<FileManageBean.ClassListBean> data;
    /**
     * Shared by all rows and read on each bind. The setter does not notify, so rows update only
     * once they are rebound.
     */
    private boolean canMove;

    public boolean isCanMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public WorkFolderTempAdapter(List<FileManageBean.ClassListBean> data) {
        super(R.layout.item_work_folder_temp,data);
        this.data=data;
    }

    public void setData(List<FileManageBean.ClassListBean> data) {
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FileManageBean.ClassListBean mangeBean) {
        baseViewHolder.setText(R.id.floder_name,mangeBean.getClassName());

        // Registering the more button sends its clicks to the host's child click listener.
        baseViewHolder.addOnClickListener(R.id.work_img_more);
        baseViewHolder.setVisible(R.id.work_img_more,canMove);
    }
}
