/*
 * Puts a folder holding a 3 KB file, plus a 10-byte file, into external storage and opens
 * LocalFileManageActivity. It checks the size labels, opening a folder, and toggling a file's
 * checkbox in and out of allCheckPath(). It also checks the toast shown when the WeChat folder
 * button finds no folder.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.zalbero.qilv.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** 请选择文件 (LocalFileManageActivity): the device's files, opened by folder and checked by their boxes. */
public class LocalFileManageActivityTest extends FileTestBase {

    @Test
    public void opensAFolderAndChecksAFileByItsBox() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        assertTrue(new File(root, "案件材料").mkdirs());
        // 3 * 1024 bytes is shown as "3 K", while the 10-byte file at the root is shown as "0 K".
        Files.write(new File(root, "案件材料/起诉状.docx").toPath(), new byte[3 * 1024]);
        Files.write(new File(root, "清单.pdf").toPath(), new byte[10]);
        LocalFileManageActivity screen = start(LocalFileManageActivity.class, null);
        RecyclerView list = view(screen, R.id.local_file_list);
        assertTrue(texts(row(list, "清单.pdf")).contains("0 K\n"));
        row(list, "案件材料").performClick();
        assertTrue(texts(row(list, "起诉状.docx")).contains("3 K\n"));
        row(list, "起诉状.docx").findViewById(R.id.local_file_check).performClick();
        // Each tap on the box toggles it, so the set grows to one entry and then goes back to
        // zero.
        assertEquals(1, screen.allCheckPath().size());
        row(list, "起诉状.docx").findViewById(R.id.local_file_check).performClick();
        assertEquals(0, screen.allCheckPath().size());
        screen.findViewById(R.id.local_file_wx).performClick();
        assertEquals("微信文件夹不存在", toast());
        // After the WeChat button's toast, the list shows the root file again and the 案件材料 entry
        // is no longer in the text.
        row(list, "清单.pdf");
        assertFalse(texts(list).contains("案件材料"));
    }
}
