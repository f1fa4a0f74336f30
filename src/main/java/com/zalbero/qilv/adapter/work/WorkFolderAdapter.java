/*
 * Binds each folder entry to a row with its name, a formatted update time and a more button. The
 * button's visibility follows the canMove flag shared by every row.
 */
package com.zalbero.qilv.adapter.work;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.bean.work.FileManageBean;
import com.zalbero.qilv.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkFolderAdapter extends BaseQuickAdapter<FileManageBean.ClassListBean,BaseViewHolder>{
    /**
     * Holds the list given to the constructor, the same one the base adapter renders.
     */
    private List data;
    private boolean canMove;

    public boolean isCanMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public WorkFolderAdapter(List<FileManageBean.ClassListBean> data) {
        super(R.layout.item_work_folder,data);
        this.data=data;
    }

    public void setData(List<FileManageBean.ClassListBean> data) {
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FileManageBean.ClassListBean mangeBean) {
        baseViewHolder.setText(R.id.floder_name,mangeBean.getClassName());
        // When the update time is empty, the time view is left blank.
        baseViewHolder.setText(R.id.floder_updata_time, StringUtils.isEmpty(mangeBean.getUpdatetime()) ? ""
                : BaseMethod.getDateTime(mangeBean.getUpdatetime(),"yyyy-MM-dd HH:mm:ss")+" 更新");

        // The more button's click goes to the host's child click listener; a changed canMove
        // reaches rows only when they are rebound.
        baseViewHolder.addOnClickListener(R.id.work_img_more);
        baseViewHolder.setVisible(R.id.work_img_more,canMove);
    }
}
