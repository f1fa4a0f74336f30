/*
 * Renders each IndexDetailBean as a row that holds a grid of its attached files, and opens
 * FileDetailNewActivity when a file in that grid is tapped. Each bind creates a fresh
 * TaskWordAdapter and fills it with the item's file list, input time and nickname. A row without
 * files hides the grid. The ids stored by setConsultid are read only when a tap happens, so they
 * must be set before any tap to reach the launched screen; until then they are null.
 */
package com.zalbero.qilv.adapter.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.activity.work.FileDetailNewActivity;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.NoScrollGridView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TaskFileAdapter extends BaseQuickAdapter<IndexDetailBean, BaseViewHolder> {
    private String consultid;
    private String memberid;
    private String uuid;
    private String dynamicid;

    /**
     * The stored ids are read inside the click listener at tap time, not during bind. A later call
     * therefore changes what rows that are already bound send.
     */
    public void setConsultid(String consultid, String memberid, String uuid, String dynamicid) {
        this.consultid = consultid;
        this.memberid = memberid;
        this.uuid = uuid;
        this.dynamicid = dynamicid;
    }

    public TaskFileAdapter() {
        super(R.layout.item_task_file);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexDetailBean item) {
        LogUtils.log("convert" + item.getNickname() + item.getInputtime());
        //文档
        if (item.getFilere() != null && item.getFilere().size() > 0) {
            LogUtils.log("convert" + item.getFilere().size());
            helper.setVisible(R.id.activity_quiz_details_file_gv, true);
            TaskWordAdapter taskWordAdapter = new TaskWordAdapter();
            helper.setAdapter(R.id.activity_quiz_details_file_gv, taskWordAdapter);
            NoScrollGridView gridView = helper.getView(R.id.activity_quiz_details_file_gv);
            // The position i indexes the same item.getFilere() list that feeds TaskWordAdapter, so
            // the tapped cell and the file put into the intent match.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(mContext, FileDetailNewActivity.class);
                    intent.putExtra("id", "");
                    intent.putExtra("taskid", "1111");
                    intent.putExtra("fileName", item.getFilere().get(i).getFilename());
                    intent.putExtra("fileUrl", item.getFilere().get(i).getFileUrl());
                    intent.putExtra("iscollect", "0");
                    intent.putExtra("memberid", memberid);
                    intent.putExtra("uuid", uuid);
                    intent.putExtra("dynamicid", dynamicid);
                    mContext.startActivity(intent);
                }
            });
            // The data is set after the adapter is attached to the grid. setData calls
            // notifyDataSetChanged, so the grid draws the new files.
            taskWordAdapter.setData(item.getFilere(), item.getInputtime(), item.getNickname());
        } else {
            helper.setVisible(R.id.activity_quiz_details_file_gv, false);
        }
    }
}
