package com.zalbero.qilv.activity.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;

import org.robolectric.shadows.ShadowDialog;

/** For the file, folder and template tests: shown texts, rows, the bottom menu, the name dialog, server rows. */
abstract class FileTestBase extends AppTestBase {

    /** Waits until the list shows a row with a line text, and returns the row. */
    static View row(RecyclerView list, String text) throws InterruptedException {
        View[] row = new View[1];
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text + "\n")) row[0] = list.getChildAt(i);
            return row[0] != null;
        }, 5000);
        return row[0];
    }

    /** The customer as CustomerManagerActivity hands it on: the server's row. */
    static CircleListBean customer(String circleid) {
        return JSON.parseObject(JSON.toJSONString(row("customers", "circleid", circleid)), CircleListBean.class);
    }

    /** Taps an item of the bottom menu now showing. */
    static void pick(String item) {
        ListView list = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.publish_book_style_select);
        for (int i = 0; i < list.getCount(); i++) if (item.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
    }

    /** Types a name into the folder name dialog now showing and taps OK. */
    static Dialog name(String name) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.work_file_name_creat)).setText(name);
        dialog.findViewById(R.id.dialog_ok).performClick();
        return dialog;
    }
}
