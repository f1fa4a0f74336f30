/*
 * Shows a document in a SuperFileView after downloading it over HTTP with OkHttpUtils into the
 * public Downloads folder. initView reads the intent extras and names the local file from the
 * display name plus the URL's extension. It then starts the download and builds a popup menu,
 * opened from the title bar icon, whose items depend on dataid and taskid. The download callback
 * hands the saved file to SuperFileView, and onDestroy stops that view.
 */
package com.zalbero.qilv.activity.work;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.tools.ShareTools;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.SuperFileView;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class FileDetailNewActivity extends BaseActivity implements TbsReaderView.ReaderCallback {
    private EaseTitleBar titleBar;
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
    private SuperFileView superFileView;
    private ProgressBar progressBar;
    private String TAG = "FileDetailNewActivity";
    private long mRequestId;
    private String tempFileName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreate: ");
        setContentView(R.layout.activity_file_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
        dataid = getIntent().getStringExtra("dataid");
        fileName = getIntent().getStringExtra("fileName");
        fileUrl = getIntent().getStringExtra("fileUrl");
        memberid = getIntent().getStringExtra("memberid");
        uuid = getIntent().getStringExtra("uuid");
        iscollect = getIntent().getStringExtra("iscollect");
        taskid = getIntent().getStringExtra("taskid");
        dynamicid = getIntent().getStringExtra("dynamicid");
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        // Titles of 10 or more characters keep the first 10 plus "...", so the fileName extra must
        // not be null.
        String title = fileName.length() < 10 ? fileName : fileName.substring(0, 10) + "...";
        titleBar.setTitle(title);
        titleBar.leftBack(this);
        titleBar.setRightImageResource(R.drawable.circle_more_black);
        // The icon opens popupMenu, which is created later in initView; that works because the
        // listener runs only on a tap.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.show();
            }
        });
        if (!TextUtils.isEmpty(dataid)) {
        }
        if (!TextUtils.isEmpty(taskid) && !TextUtils.equals("0", taskid)) {
        }
        superFileView = (SuperFileView) findViewById(R.id.file_detail_superfile);
        mFileName = parseName(BaseContent.getCompleteImageUrl(fileUrl));
        // The local name is the display name plus the URL's extension, e.g. fileName "Contract"
        // with fileUrl "/upload/x1.pdf" gives "Contract.pdf"; slashes in the display name become
        // underscores.
        mFileName=toLocalName(fileName+parseFormat(fileUrl));
        startPreview();
        TextView layout = (TextView) findViewById(R.id.layout_trace);
        popupMenu = new PopupMenu(this, layout);
        popupMenu.getMenuInflater().inflate(R.menu.file_go, popupMenu.getMenu());
        // The two move items appear only when dataid is present, and the forward item only when
        // taskid is neither empty nor "0"; file_to_share visibility is left to the menu resource.
        if (!TextUtils.isEmpty(dataid)) {
            popupMenu.getMenu().findItem(R.id.file_to_pact).setVisible(true);
            popupMenu.getMenu().findItem(R.id.file_to_book).setVisible(true);
        }
        if(!TextUtils.isEmpty(taskid)&&!TextUtils.equals("0",taskid)){
            popupMenu.getMenu().findItem(R.id.file_to_zhuan).setVisible(true);

        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(FileDetailNewActivity.this, FileMoveActivity.class);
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
                    case R.id.file_to_zhuan:
                        Intent intent1 = new Intent(FileDetailNewActivity.this, MyQuizActivity.class);
                        intent1.putExtra("fileName", fileName);
                        intent1.putExtra("fileUrl", fileUrl);
                        startActivity(intent1);
                        finish();

                        break;
                    // Shares getLocalFile(), which is only on disk once downloadFile has saved it
                    // under mFileName.
                    case R.id.file_to_share:
                        Uri uri = ShareTools.getUri(FileDetailNewActivity.this, getLocalFile());
                        ShareTools.shareFile(FileDetailNewActivity.this, uri);
                        break;

                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

    }

    /**
     * Always downloads and never checks isLocalExist, so each visit fetches the file again.
     */
    public void startPreview() {
        downloadFile();
    }

    public void displayFile() {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", getLocalFile().getPath());
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        LogUtils.e("downloadUpdate", getLocalFile().getPath() + "  " + Environment.getExternalStorageDirectory().getPath());
        // Hands the file at Downloads/mFileName to SuperFileView for display.
        superFileView.displayFile(getLocalFile());
    }

    /**
     * Keeps the dot and returns "" when there is none, e.g. "/up/a.pdf" gives ".pdf" and
     * "/up/readme" gives "".
     */
    private String parseFormat(String fileName) {
        return fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
    }

    /**
     * Takes the text after the last "/"; an empty result, as with a trailing slash, becomes the
     * current time in milliseconds.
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
     * timestamp, so the file lands directly in Downloads.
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



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops whatever the view is displaying when the activity ends.
        if (superFileView != null) {
            superFileView.onStopDisplay();
        }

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
     * Requests the fixed static host with fileUrl appended directly, so fileUrl must be a path
     * starting with "/". FileCallBack writes the body to Downloads/mFileName, the same path
     * getLocalFile returns. onResponse shows the saved file, errors leave the view empty, and
     * progress is only logged.
     */
    private void downloadFile() {
        OkHttpUtils
                .get()
                .url("https://oss.backend.example/static"+fileUrl)
                .build()
                .execute(new FileCallBack(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(), mFileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        if (FileDetailNewActivity.this != null) {
                            superFileView.displayFile(file);
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        Log.e("FileDetail", "inProgress: "+progress+"   "+total+"   "+id);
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
