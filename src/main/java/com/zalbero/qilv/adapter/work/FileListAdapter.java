/*
 * Binds each FileBean to a file row. The row name is the last segment of the path, and the icon is
 * chosen by matching the path text against known extensions. The check box follows the bean's
 * checked state and is shown or hidden by its can-check flag. The adapter only reads the bean, so
 * a changed check state appears when the row is bound again.
 */
package com.zalbero.qilv.adapter.work;

import android.text.TextUtils;

import com.zalbero.qilv.R;
import com.zalbero.qilv.utils.phone.bean.FileBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FileListAdapter extends BaseQuickAdapter<FileBean,BaseViewHolder>{

    public FileListAdapter() {
        super(R.layout.adapter_file_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FileBean fileModel) {
        baseViewHolder.setText(R.id.floder_name,parseName(fileModel.path));
        // Checks run in order and the first match wins. The first three test how the path ends,
        // and the rest test anywhere in it, so "notes.pptx" matches "ppt" and "a.docx" matches
        // ".doc".
        if (fileModel.path.endsWith("pdf")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_pdf);
        }else if (fileModel.path.endsWith("txt")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_txt);
        }else if (fileModel.path.endsWith("zip")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_zip);
        }else if (fileModel.path.contains(".rar")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_rar);
        }else if (fileModel.path.contains("ppt")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_ppt);
        }else if (fileModel.path.contains(".xls")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_excel);
        }else if (fileModel.path.contains(".doc")){
            baseViewHolder.setImageResource(R.id.floder_type_img,R.drawable.work_file_word);
        }

        if (fileModel.isCheck()){
            baseViewHolder.setChecked(R.id.invite_check,true);
        }else
            baseViewHolder.setChecked(R.id.invite_check,false);

        baseViewHolder.setVisible(R.id.invite_check,fileModel.isCanCheck());

    }

    /**
     * Returns the text after the last '/', so "/sdcard/docs/report.pdf" gives "report.pdf". With
     * no '/', lastIndexOf is -1 and the whole path is kept. An empty result, as for a path ending
     * in '/', becomes the current time in milliseconds.
     */
    private String parseName(String paths){
        String name=null;
        try {
            name=paths.substring( paths.lastIndexOf("/")+1);
        }finally {
            if(TextUtils.isEmpty(name))name=String.valueOf(System.currentTimeMillis());
        }
        return name;
    }
}
