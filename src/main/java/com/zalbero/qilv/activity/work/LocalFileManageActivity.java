/*
 * Shows the contents of one external-storage folder in a RecyclerView so the user can open
 * subfolders and tick files. initMyFile rebuilds the list from a directory's children, giving each
 * entry an icon chosen by extension, a size string and a modified-time string, then hands the list
 * to the adapter. Folder sizes come from getTotalSizeOfFilesInDir, which walks the tree one level
 * at a time in parallel using getTotalAndSubDirs. The two source buttons set fileType before
 * reloading, and initMyFile reads it to decide whether folders are listed. allCheckPath reads the
 * ticked paths back from the adapter data.
 */
package com.zalbero.qilv.activity.work;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.work.LocalFileAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.bean.work.MyFile;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 选择本地文件
 */

public class LocalFileManageActivity extends BaseActivity {
    /**
     * Cleared and refilled on every load, then passed to the adapter as its new data.
     */
    private List<MyFile> myFileList = new ArrayList<>();
    private LocalFileAdapter adapter;
    /**
     * Stays null until a source button is pressed; only the value "wx" changes what initMyFile
     * lists.
     */
    private String fileType;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_local_file_manage);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.leftBack(this);
        titleBar.setTitle("请选择文件");
        titleBar.setRightText("发送");
        titleBar.setRightTextColor(R.color.white);
        titleBar.setRightTextBackgroud(R.drawable.shape_green_btn);
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        adapter = new LocalFileAdapter();
        RecyclerView recyclerView = findViewById(R.id.local_file_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adpter, View view, int position) {
                // Reads the entry at the clicked position from the adapter data.
                MyFile myFile = LocalFileManageActivity.this.adapter.getData().get(position);
                File f = new File(myFile.getFilePath());
                // Tapping a folder replaces the whole list with that folder's contents. Tapping a
                // file only sets it checked, so a second tap leaves it checked; only the check
                // view toggles.
                if (f.isDirectory()) {
                    initMyFile(f);
                } else {
                    myFile.setCheck(true);
                    adpter.notifyDataSetChanged();
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adpter, View view, int position) {

                int id = view.getId();
                // Clicks on other child views are ignored.
                if (id == R.id.local_file_check) {
                    MyFile myFile = LocalFileManageActivity.this.adapter.getData().get(position);
                    if (myFile.isCheck()) {
                        myFile.setCheck(false);
                    } else {
                        myFile.setCheck(true);
                    }
                    adpter.notifyDataSetChanged();
                }
            }
        });
        // The first load uses the storage root while fileType is still null, so folders are shown.
        File sdCard = Environment.getExternalStorageDirectory();
        initMyFile(sdCard);
        findViewById(R.id.local_file_wx).setOnClickListener(this);
        findViewById(R.id.local_file_all).setOnClickListener(this);
    }

    /**
     * 所有选中的路径
     */
    public ArrayList<String> allCheckPath() {
        // Paths keep adapter order; the result is empty when nothing is checked.
        ArrayList<String> checkPaths = new ArrayList<>();
        for (MyFile file : adapter.getData()) {
            if (file.isCheck()) {
                checkPaths.add(file.getFilePath());
            }
        }
        return checkPaths;
    }

    private void initMyFile(File sdCard) {
        // Clearing first makes a reload replace the entries instead of appending to them.
        myFileList.clear();
        List<File> fileList = new ArrayList<>();
        File[] children = sdCard.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, and the list then stays
        // empty.
        if (children != null) {
            Collections.addAll(fileList, children);
        }
        LogUtils.e("filelist", fileList.toString());
        for (File f : fileList) {
            LogUtils.e("filepath", f.getPath());

            String path = f.getName();
            int imageId;
            if (f.isDirectory()) {
                imageId = R.drawable.work_folder;
            } else {
                String subfix;
                // The extension runs from the last dot, dot included, and is lower-cased:
                // "Report.Final.PDF" gives ".pdf" and the pdf icon. Matching uses contains and the
                // first match wins, so ".pptx", ".xlsx" and ".docx" get the ppt, excel and word
                // icons. Names without a dot get the unknown icon.
                int dot = path.lastIndexOf(".");
                if (dot >= 0) {
                    subfix = path.substring(dot, path.length());
                    subfix = subfix.toLowerCase();
                    if (TextUtils.equals(subfix, "")) {
                        imageId = R.drawable.work_file_unknow;
                    } else {
                        if (subfix.contains("pdf")) {
                            imageId = R.drawable.work_file_pdf;
                        } else if (subfix.contains("txt")) {
                            imageId = R.drawable.work_file_txt;
                        } else if (subfix.contains("zip")) {
                            imageId = R.drawable.work_file_zip;

                        } else if (subfix.contains(".rar")) {
                            imageId = R.drawable.work_file_rar;
                        } else if (subfix.contains("ppt")) {
                            imageId = R.drawable.work_file_ppt;
                        } else if (subfix.contains(".xls")) {
                            imageId = R.drawable.work_file_excel;
                        } else if (subfix.contains(".doc")) {
                            imageId = R.drawable.work_file_word;
                        } else {
                            imageId = R.drawable.work_file_unknow;
                        }
                    }
                } else {
                    imageId = R.drawable.work_file_unknow;
                }
            }

            // If the folder walk throws, the error is printed and the size stays 0.
            long totalSize = 0;

            if (f.isDirectory()) {
                try {
                    totalSize = getTotalSizeOfFilesInDir(f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                totalSize = f.length();
            }
            // Integer division truncates at each step. For 1,572,864 bytes, KB is 1536, M is 1 and
            // G is 0, so the label is "1 M". Anything under 1024 bytes shows "0 K".
            long KB = (totalSize / 1024);
            long M = (KB / 1024);
            long G = (M / 1024);

            String nFileSize;
            if (G > 0) {
                nFileSize = G + " G";
            } else if (M > 0) {
                nFileSize = M + " M";
            } else {
                nFileSize = KB + " K";
            }
            String fileTime = getModifiedTime(f);
            MyFile myFile = new MyFile(f.getPath(), path, imageId, nFileSize, fileTime, false);
            // In "wx" mode only files are listed. Folders are skipped, but their sizes have
            // already been computed above.
            if (f.isDirectory()) {
                if (!TextUtils.equals("wx", fileType)) {
                    myFileList.add(myFile);
                }
            } else {
                myFileList.add(myFile);
            }
        }
        adapter.setNewData(myFileList);

    }

    /**
     * Handles a single level. Sizes of direct regular files are summed, and every other child goes
     * into the list for the next level. A non-directory input yields size 0 and no subdirectories.
     */
    private SubDirectoriesAndSize getTotalAndSubDirs(File file) {
        List<File> subDirectories = new ArrayList<>();
        long total = 0L;
        if (file.isDirectory()) {
            File[] children = file.listFiles();

            if (children != null)
                for (File child : children) {
                    if (child.isFile())
                        total += child.length();
                    else
                        subDirectories.add(child);
                }
        }

        return new SubDirectoriesAndSize(total, subDirectories);
    }

    /**
     * 逐层并行统计目录下所有文件的大小
     */
    private long getTotalSizeOfFilesInDir(final File file) throws InterruptedException,
            ExecutionException, TimeoutException {
        // Works breadth-first. Each round submits one task per directory at the current level,
        // waits for every result, adds up the file sizes and gathers the subdirectories as the
        // next level. The loop ends at a level with no subdirectories.
        long total = 0L;

        // A new pool of 100 threads is created on each call and shut down in finally, whether the
        // walk returns or throws.
        final ExecutorService executor = Executors.newFixedThreadPool(100);
        try {
            List<File> directories = new ArrayList<>();
            directories.add(file);

            while (!directories.isEmpty()) {
                List<Future<SubDirectoriesAndSize>> partialResults = new ArrayList<>();
                for (final File directory : directories) {
                    partialResults.add(executor.submit(new Callable<SubDirectoriesAndSize>() {
                        @Override
                        public SubDirectoriesAndSize call() {
                            return getTotalAndSubDirs(directory);
                        }
                    }));
                }

                // Clearing is possible here because every task already captured its own directory
                // and the submit loop has finished.
                directories.clear();

                for (Future<SubDirectoriesAndSize> partialResultFuture : partialResults) {
                    // Each result waits up to 100 seconds. A timeout throws TimeoutException out
                    // to initMyFile, which leaves that folder's size at 0.
                    SubDirectoriesAndSize partialResult = partialResultFuture.get(100, TimeUnit.SECONDS);
                    directories.addAll(partialResult.subDirectories);
                    total += partialResult.size;
                }
            }
        } finally {
            executor.shutdown();
        }

        return total;
    }


    /**
     * Formats in the device's default time zone as yyyy-MM-dd HH:mm:ss, with a new formatter on
     * each call. A missing file has lastModified 0, so it shows the epoch.
     */
    public static String getModifiedTime(File f) {
        Calendar cal = Calendar.getInstance();
        long time = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    /**
     * Holds one level's result: the summed size of its files and its subdirectories wrapped as an
     * unmodifiable list.
     */
    private class SubDirectoriesAndSize {
        public final long size;
        public final List<File> subDirectories;

        public SubDirectoriesAndSize(long size, List<File> subDirectories) {
            this.size = size;
            this.subDirectories = Collections.unmodifiableList(subDirectories);
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // fileType is set before reloading because initMyFile reads it while filtering.
        if (id == R.id.local_file_all) {
            fileType = "all";
            initMyFile(Environment.getExternalStorageDirectory());
        } else if (id == R.id.local_file_wx) {
            fileType = "wx";
            // When this fixed folder is absent, a toast is shown and the storage root is loaded
            // instead. fileType stays "wx", so folders are hidden there as well.
            File file = new File("/storage/emulated/0/tencent/MicroMsg/Download");
            if (file.exists()) {
                initMyFile(file);
            } else {
                showToast("微信文件夹不存在");
                initMyFile(Environment.getExternalStorageDirectory());
            }
        }
    }

    @Override
    public void initData() {

    }
}
