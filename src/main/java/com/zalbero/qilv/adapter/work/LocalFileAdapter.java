/*
 * Binds each MyFile to a local file row with its name, size, date and icon, and shows the check
 * box only when the file's path is not a directory.
 */
package com.zalbero.qilv.adapter.work;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.work.MyFile;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;

public class LocalFileAdapter extends BaseQuickAdapter<MyFile,BaseViewHolder>{


    public LocalFileAdapter() {
        super(R.layout.item_local_file);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyFile myFile) {
        // The check box click is registered with the base adapter, so the host's child click
        // listener receives it and can toggle the bean's check state.
        baseViewHolder.setText(R.id.myFileName,myFile.getFileName())
                .setText(R.id.fileSize,myFile.getFileSize())
                .setText(R.id.fileDate,myFile.getFileDate())
                .setImageResource(R.id.myFileImage,myFile.getImageId())
        .setVisible(R.id.local_file_check,!new File(myFile.getFilePath()).isDirectory())
        .setChecked(R.id.local_file_check,myFile.isCheck())
        .addOnClickListener(R.id.local_file_check);
    }
}
