/*
 * Previews a document with TbsReaderView, first fetching it through the system DownloadManager
 * when it is not yet in the public Downloads folder. initView reads the intent extras, sets up the
 * title bar and popup menu, derives the local file name and calls startPreview. startPreview
 * either opens the file at once or enqueues a download. While the download runs, a ContentObserver
 * and a Handler both call queryDownloadStatus, and the Handler keeps polling until the request
 * succeeds or fails, then opens the file. onDestroy removes the observer, drops pending polls and
 * stops the reader view.
 */
package com.zalbero.qilv.activity.work;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDetailActivity extends BaseActivity implements TbsReaderView.ReaderCallback {
    private EaseTitleBar titleBar;
    private TbsReaderView mTbsReaderView;
    private DownloadManager mDownloadManager;
    private long mRequestId;
    private DownloadObserver mDownloadObserver;
    private String fileName;
    private String fileUrl;
    private String id;
    private String dataid;
    private String mFileName;
    private String iscollect;
    private TextView likeIconText;
    private ImageView likeIcon;
    private String uuid;
    private String memberid;
    private String taskid;
    private String dynamicid;
    private PopupMenu popupMenu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_file_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Every value comes from the launching intent and missing extras stay null; fileName must
        // be present because its length is read for the title.
        id = getIntent().getStringExtra("id");
        dataid = getIntent().getStringExtra("dataid");
        fileName = getIntent().getStringExtra("fileName");
        fileUrl = getIntent().getStringExtra("fileUrl");
        memberid = getIntent().getStringExtra("memberid");
        uuid = getIntent().getStringExtra("uuid");
        iscollect = getIntent().getStringExtra("iscollect");
        taskid = getIntent().getStringExtra("taskid");
        dynamicid = getIntent().getStringExtra("dynamicid");
        Log.e(getClass().getName(), "   getFilename  " + fileName + "  getFileUrl   " + fileUrl);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        // Names of 10 or more characters keep the first 10 plus "...", e.g. "QuarterlyReport.pdf"
        // (19 chars) becomes "QuarterlyR...".
        titleBar.setTitle(fileName.length() < 10 ? fileName : fileName.substring(0, 10) + "...");
        titleBar.leftBack(this);
        // popupMenu is only assigned further down this method, which works because the listener
        // runs on a later tap, not now.
        if (!TextUtils.isEmpty(dataid)) {
            titleBar.setRightText("同步文件到");
            titleBar.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMenu.show();
                }
            });
        }
        // This branch runs after the dataid branch and sets the right text and listener again, so
        // with both extras present the button opens MyQuizActivity; this activity finishes after
        // starting it.
        if (!TextUtils.isEmpty(taskid) && !TextUtils.equals("0", taskid)) {
            titleBar.setRightText("转发到咨询");
            titleBar.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FileDetailActivity.this, MyQuizActivity.class);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileUrl", fileUrl);
                    startActivity(intent);
                    finish();
                }
            });
        }
        // The reader fills the file_detail container and reports back to this activity as its
        // ReaderCallback.
        mTbsReaderView = new TbsReaderView(this, FileDetailActivity.this);
        RelativeLayout rootRl = (RelativeLayout) findViewById(R.id.file_detail);
        rootRl.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // mFileName must be set before startPreview, because getLocalFile, isLocalExist and the
        // download destination all build the path from it; e.g. a URL ending in "/files/plan.docx"
        // gives Downloads/plan.docx.
        mFileName = toLocalName(parseName(BaseContent.getCompleteImageUrl(fileUrl)));
        startPreview();
        TextView layout = (TextView) findViewById(R.id.layout_trace);
        popupMenu = new PopupMenu(this, layout);
        popupMenu.getMenuInflater().inflate(R.menu.file_go, popupMenu.getMenu());
        // Both sync targets are always shown; each opens FileMoveActivity with the same extras and
        // differs only in type, "20" for the book and "10" for the pact.
        popupMenu.getMenu().findItem(R.id.file_to_book).setVisible(true);
        popupMenu.getMenu().findItem(R.id.file_to_pact).setVisible(true);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(FileDetailActivity.this, FileMoveActivity.class);
                switch (item.getItemId()) {
                    case R.id.file_to_book:
                        intent.putExtra("circleid", getIntent().getStringExtra("circleid"));
                        intent.putExtra("id", dataid);
                        intent.putExtra("type", "20");
                        intent.putExtra("fileName", fileName);
                        intent.putExtra("fileUrl", fileUrl);
                        startActivityForResult(intent, 0);
                        break;
                    case R.id.file_to_pact:
                        intent.putExtra("circleid", getIntent().getStringExtra("circleid"));
                        intent.putExtra("id", dataid);
                        intent.putExtra("type", "10");
                        intent.putExtra("fileName", fileName);
                        intent.putExtra("fileUrl", fileUrl);
                        startActivityForResult(intent, 0);
                        break;
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

    }

    /**
     * A file left by an earlier download is opened directly, so a given name is fetched only once.
     */
    public void startPreview() {
        if (isLocalExist()) {
            displayFile();
        } else {
            startDownload();
        }
    }

    /**
     * The bundle passes the local path and the external storage root as the reader's temp path.
     * openFile runs only when preOpen accepts the extension taken from mFileName; otherwise
     * nothing is shown.
     */
    public void displayFile() {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", getLocalFile().getPath());
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        LogUtils.e("downloadUpdate", getLocalFile().getPath() + "  " + Environment.getExternalStorageDirectory().getPath());
        boolean result = mTbsReaderView.preOpen(parseFormat(mFileName), false);
        if (result) {
            mTbsReaderView.openFile(bundle);
        }
    }

    /**
     * Returns the text after the last dot, e.g. "plan.docx" gives "docx"; with no dot lastIndexOf
     * is -1, so the whole name is returned.
     */
    private String parseFormat(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Takes the last path segment; a URL ending in "/" leaves an empty name, which the finally
     * block replaces with the current time in milliseconds.
     */
    private String parseName(String url) {
        String fileName = null;
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(fileName)) {
                fileName = String.valueOf(System.currentTimeMillis());
            }
        }
        return fileName;
    }

    /**
     * Slashes and backslashes become underscores, and a null, empty, "." or ".." name becomes a
     * timestamp, so the result names one entry directly inside Downloads, e.g. "a/b.pdf" becomes
     * "a_b.pdf".
     */
    private String toLocalName(String name) {
        String local = name == null ? null : name.replace('/', '_').replace('\\', '_');
        if (TextUtils.isEmpty(local) || ".".equals(local) || "..".equals(local)) {
            local = String.valueOf(System.currentTimeMillis());
        }
        return local;
    }

    private boolean isLocalExist() {
        return getLocalFile().exists();
    }

    private File getLocalFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mFileName);
    }

    /**
     * The progress dialog stays up until the handler sees success or failure. The observer is
     * registered with descendants included, so changes to single download rows under my_downloads
     * reach it.
     */
    private void startDownload() {
        CustomProgress.show(this, "", false, null);
        mDownloadObserver = new DownloadObserver(new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                true, mDownloadObserver);
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(BaseContent.getCompleteImageUrl(fileUrl));
        Log.e(getClass().getName(), "startDownload: " + uri.getPath());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // This destination is the same path getLocalFile builds, so once the download finishes,
        // isLocalExist finds it on the next visit; the system notification is hidden.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mFileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        mRequestId = mDownloadManager.enqueue(request);
        // The first status check comes after 1200 ms, and each later one is scheduled by the
        // handler itself.
        handler.sendEmptyMessageDelayed(0, 1200);
    }

    /**
     * Runs queryDownloadStatus on each change in the download provider. The status it returns is
     * discarded here, so the observer only logs progress; the handler decides when to open the
     * file.
     */
    private class DownloadObserver extends ContentObserver {

        private DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            LogUtils.e("downloadUpdate: ", selfChange + "___" + uri);
            queryDownloadStatus();
        }
    }

    // Polls once a second until the download service has finished the file, then displays it; stops if it failed
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int downloadStatus = queryDownloadStatus();
            // Success also requires the file to be on disk. removeMessages drops any poll already
            // queued, so displayFile runs once.
            if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL && isLocalExist()) {
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
                displayFile();
                handler.removeMessages(0);
            } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                CustomProgress.hideProgress();
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }

        }
    };

    /**
     * Reads the single row for mRequestId and returns its status, or STATUS_FAILED when the cursor
     * is null or empty. Bytes so far and total size are read only for the log line. The cursor is
     * closed in finally, even if a column lookup throws.
     */
    private int queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mRequestId);
        Cursor c = null;
        int downloadStatus = DownloadManager.STATUS_FAILED;
        try {
            c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int downloadSoFarIndex = c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int totalSizeIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int status = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int downloadSoFar = c.getInt(downloadSoFarIndex);
                int totalSize = c.getInt(totalSizeIndex);
                downloadStatus = c.getInt(status);
                LogUtils.e("downloadUpdate: ", downloadSoFar + " " + totalSize + " " + downloadStatus);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return downloadStatus;
    }

    @Override
    protected void onDestroy() {
        // Removing message 0 keeps a queued poll from calling displayFile after the activity is
        // gone; the observer exists only if a download was started.
        super.onDestroy();
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
        if (mDownloadObserver != null) {
            getContentResolver().unregisterContentObserver(mDownloadObserver);
        }
        handler.removeMessages(0);
    }

    @Override
    public void initData() {
        findViewById(R.id.store_layout).setOnClickListener(this);
        findViewById(R.id.share_text).setOnClickListener(this);
        likeIconText = (TextView) findViewById(R.id.like_icon_text);
        likeIcon = (ImageView) findViewById(R.id.like_icon);
        // "1" shows the stored icon and highlight colour, and any other value shows the unstored
        // state; the iscollect extra must not be null.
        if (iscollect.equals("1")) {
            likeIconText.setTextColor(UIUtils.getColor(R.color.color_F7dc3e));
            likeIcon.setImageResource(R.drawable.dynamic_stored);
        } else {
            likeIconText.setTextColor(UIUtils.getColor(R.color.mx_text_balck));
            likeIcon.setImageResource(R.drawable.dynamic_store);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends fixed plain text with ACTION_SEND to one app package, without a chooser.
            case R.id.share_text:
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                share_intent.setPackage("com.tencent.mm");
                share_intent.setType("text/plain");//设置分享内容的类型
                share_intent.putExtra(Intent.EXTRA_TEXT, "分享到微信的内容");
                startActivity(share_intent);
                break;
        }
    }

    /**
     * Posts the file name, the URL, taskid as consultid, the current user's ids and profile from
     * shared preferences, and the pushing member's memberid, uuid and dynamicid to the forward
     * endpoint, tagged with this activity. On errno "0" the server's errmsg is shown as a toast;
     * network errors only hide the progress dialog, and parse errors are printed.
     */
    private void fileToZixun() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("fileName", fileName);
        params.put("fileUrl", fileUrl);
        params.put("consultid", taskid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("nickname", MyApplication.getInstance().getBaseSharePreference().readNickName());
        params.put("avatar", MyApplication.getInstance().getBaseSharePreference().readAvatar());
        params.put("push_memberid", memberid);
        params.put("push_uuid", uuid);
        params.put("dynamicid", dynamicid);
        LogUtils.e("==zixun", params.toString());
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://app.backend.example/api.php?m=dynamic.forward").tag(this);
        formBuilder.params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject json = new JSONObject(response);
                            LogUtils.e("================", response);
                            if ("0".equals(json.getString("errno"))) {
                                showToast(json.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onCallBackAction(Integer status, Object param1, Object param2) {

    }


}
