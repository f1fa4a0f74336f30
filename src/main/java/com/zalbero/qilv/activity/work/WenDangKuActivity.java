/*
 * Lists contract templates as a folder tree. getLinkData fills the upper list with the subfolders
 * of a folder, all under key 3407, and getFileData fills the lower list with the files of a folder
 * or those matching a search keyword. Tapping a folder goes down one level by updating preid,
 * upPreid and the depth nowCeng, then requests both lists. The title-bar back arrow and the back
 * key go up one level by the same steps in reverse, using parentIds to find each parent, and close
 * the screen once the depth drops below zero. Both requests share one progress dialog and refill
 * the shared lists listFolder and listFile, which the two adapters display.
 */
package com.zalbero.qilv.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.adapter.work.WorkFileAdapter;
import com.zalbero.qilv.adapter.work.WorkFolderTempAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.WenDangTempBean;
import com.zalbero.qilv.bean.work.FileManageBean;
import com.zalbero.qilv.bean.work.PactBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WenDangKuActivity extends BaseActivity {
    private EaseTitleBar titleBar;
    private EditText editSearch;
    private ImageView imgDel;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * page is only ever set to 1 in this class, so each response replaces its list rather than
     * appending to it. nowCeng is the depth of the folder viewed: 0 at the root and one more for
     * each folder entered.
     */
    private int page = 1, nowCeng = 0;
    /**
     * preid is the folder being viewed. upPreid is its parent, looked up in parentIds, which keeps
     * the parentid of each folder listed ("0" at the root). Once a search sets keyword, it goes
     * with every file request until the clear button resets it.
     */
    private String preid, upPreid = "0", keyword;
    /**
     * Every folder response adds to this map and nothing clears it, so the parent of any folder
     * listed earlier stays available when going back up through it.
     */
    private Map<String, String> parentIds = new HashMap<>();
    /**
     * Created in initView and handed to the adapters in initData. Each response clears and refills
     * these same list objects, so the adapters keep pointing at them.
     */
    private List<FileManageBean.ClassListBean> listFolder;
    private List<FileManageBean.FilesListBean> listFile;
    private WorkFileAdapter workFileAdapter;
    private WorkFolderTempAdapter workFolderAdapter;
    /**
     * Titles by depth: index 0 is the root title, each folder entered appends its name, and going
     * back reads the entry at the new depth.
     */
    private List<String> titleStr = new LinkedList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_contract_temp);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("合同范本");
        titleStr.add("合同范本");
        titleBar.leftBack(this);
        titleBar.setRightLayoutVisibility(View.GONE);
        listFile = new ArrayList<FileManageBean.FilesListBean>();
        listFolder = new ArrayList<FileManageBean.ClassListBean>();
        pullToRefreshScrollView = findViewById(R.id.contract_temp_refresh);
        // Goes up one level. For example, inside folder B whose parent is A (A's parent "0"),
        // nowCeng is 2, preid is B and upPreid is A. A tap makes nowCeng 1 and preid A, reloads
        // A's folders and files, and sets upPreid to "0". From depth 1 it reaches 0 and reloads
        // only the root folders. From depth 0 it goes to -1 and finishes.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowCeng--;
                if (nowCeng == 0) {
                    titleStr = new LinkedList<>();
                    titleStr.add("合同范本");
                    titleBar.setTitle(titleStr.get(0));
                    workFolderAdapter.setNewData(null);
                    workFileAdapter.setNewData(null);
                    getLinkData(null);
                } else if (nowCeng < 0) {
                    finish();
                } else {
                    preid = upPreid;
                    // When upPreid is already "0" at a depth above zero, only preid changes and
                    // nothing is reloaded.
                    if (!TextUtils.equals("0", upPreid)) {
                        titleBar.setTitle(titleStr.get(nowCeng));
                        workFolderAdapter.setNewData(null);
                        workFileAdapter.setNewData(null);
                        getLinkData(upPreid);
                        getFileData(upPreid);
                        // This is read after both requests are sent, so upPreid moves to the
                        // grandparent, ready for the next step back.
                        upPreid = parentIds.get(upPreid);
                    }
                }
            }
        });
        editSearch = findViewById(R.id.contract_temp_edit);
        imgDel = findViewById(R.id.contract_temp_cancel);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // keyword is assigned before the empty check. An empty search therefore also
                    // drops any earlier keyword from later file requests, though nothing is
                    // reloaded at that point.
                    keyword = editSearch.getText().toString().trim();
                    if (!StringUtils.isEmpty(keyword)) {
                        page = 1;
                        workFileAdapter.setNewData(null);
                        workFolderAdapter.setNewData(null);
                        hideKeyboard();
                        // No classid is sent, so the request carries only the user fields and the
                        // keyword. No folders are requested, which leaves the upper list empty
                        // while the search is shown.
                        getFileData(null);
                    }
                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus only shows the clear button. The button is hidden again only by its own
                // click.
                if (hasFocus) {
                    imgDel.setVisibility(View.VISIBLE);
                }
            }
        });
        imgDel.setOnClickListener(this);
        editSearch.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the back-arrow steps for the hardware back key, including finishing once the
        // depth drops below zero.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nowCeng--;
            if (nowCeng == 0) {
                titleStr = new LinkedList<>();
                titleStr.add("合同范本");
                titleBar.setTitle(titleStr.get(0));
                workFolderAdapter.setNewData(null);
                workFileAdapter.setNewData(null);
                getLinkData(null);
            } else if (nowCeng < 0) {
                finish();
            } else {
                preid = upPreid;
                if (!TextUtils.equals("0", upPreid)) {
                    titleBar.setTitle(titleStr.get(nowCeng));
                    workFolderAdapter.setNewData(null);
                    workFileAdapter.setNewData(null);
                    getLinkData(upPreid);
                    getFileData(upPreid);
                    upPreid = parentIds.get(upPreid);
                }
            }
        }
        // The back key is always consumed here, so the screen closes only through the finish call
        // above.
        return true;
    }

    @Override
    public void initData() {
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reloads what is shown: the search's files, or the folders and files of the
                // folder viewed (at the root, those of class 3407 as at the start). Nothing is
                // paged, so a pull-up does the same.
                page = 1;
                if (!StringUtils.isEmpty(keyword)) {
                    getFileData(null);
                } else {
                    getLinkData(nowCeng == 0 ? null : preid);
                    getFileData(nowCeng == 0 ? "3407" : preid);
                }
                // This is called right after the requests are sent rather than when they answer,
                // so the pull indicator closes at once.
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                onPullDownToRefresh(refreshView);
            }
        });
        NoScrollRecyclerView folderRecycler = findViewById(R.id.contract_temp_folder_recycler);
        NoScrollRecyclerView fileRecycler = findViewById(R.id.contract_temp_file_recycler);
        // Both lists sit inside the pull-to-refresh ScrollView. Nested scrolling is off and the
        // lists are not focusable, so the outer scroll view does all the scrolling.
        folderRecycler.setNestedScrollingEnabled(false);
        folderRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        folderRecycler.setFocusable(false);
        workFolderAdapter = new WorkFolderTempAdapter(listFolder);
        workFolderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entering a folder makes its id preid and its parent upPreid, pushes its name as
                // the new title and raises the depth by one. Both its subfolders and its files are
                // then requested.
                preid = listFolder.get(position).getId();
                upPreid = parentIds.get(preid);
                String name = listFolder.get(position).getClassName();
                titleStr.add(name);
                titleBar.setTitle(name);
                nowCeng++;
                getLinkData(preid);
                getFileData(preid);
            }
        });
        folderRecycler.setAdapter(workFolderAdapter);
        workFileAdapter = new WorkFileAdapter(listFile);
        fileRecycler.setNestedScrollingEnabled(false);
        fileRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        fileRecycler.setAdapter(workFileAdapter);
        fileRecycler.setFocusable(false);
        workFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // URLs ending in ".png", ".jpg" or ".jpeg" open in the image viewer as a one-item
                // array [{"image": url}] starting at index 0. Any other URL opens the file detail
                // screen with the item's fields as extras.
                if (listFile.get(position).getFileUrl().endsWith(".png") || listFile.get(position).getFileUrl().matches(".*\\.jpe?g")) {
                    JSONArray imagePaths = new JSONArray();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("image", listFile.get(position).getFileUrl());
                        imagePaths.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BigImageActivity.startImagePagerActivity(WenDangKuActivity.this, imagePaths.toString(), 0);
                } else {
                    Intent intent = new Intent(WenDangKuActivity.this, FileDetailNewActivity.class);
                    intent.putExtra("id", listFile.get(position).getId());
                    intent.putExtra("fileName", listFile.get(position).getFileName());
                    intent.putExtra("fileUrl", listFile.get(position).getFileUrl());
                    intent.putExtra("iscollect", listFile.get(position).getIscollect());
                    intent.putExtra("memberid", listFile.get(position).getReleaseUid());
                    intent.putExtra("uuid", listFile.get(position).getUuid());
                    startActivity(intent);
                }
            }
        });
        // Initial load: the root folders, sent with no parentid, and the files of class 3407.
        getLinkData(null);
        getFileData("3407");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the search returns to the root. keyword becomes "", which getFileData's
            // isEmpty check leaves out. The depth, ids and title stack are reset, and both lists
            // are emptied in place and redrawn. Only the root folders are requested again; the
            // root files return on the next pull, which asks for class 3407 at depth 0.
            case R.id.contract_temp_cancel:
                keyword = "";
                editSearch.setText(null);
                editSearch.setCursorVisible(false);
                imgDel.setVisibility(View.INVISIBLE);
                workFolderAdapter.getData().clear();
                workFileAdapter.getData().clear();
                workFileAdapter.notifyDataSetChanged();
                workFolderAdapter.notifyDataSetChanged();
                hideKeyboard();
                page = 1;
                nowCeng = 0;
                preid = "0";
                upPreid = "0";
                titleStr = new LinkedList<>();
                titleStr.add("合同范本");
                titleBar.setTitle(titleStr.get(0));
                getLinkData(null);
                break;
            case R.id.contract_temp_edit:
                // Tapping the field shows the cursor again after clearing hid it.
                editSearch.setCursorVisible(true);
                imgDel.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void addListener() {

    }

    /**
     * 获取合同连接数据
     */
    private void getLinkData(String parentid) {
        // Either response, folder or file, or a failed request hides this dialog if it is still
        // showing.
        CustomProgress.show(this, "加载中...", true, null);
        Map<String, String> params = new HashMap<>();
        // keyid is sent on every call. parentid is added only when non-empty, so the root call
        // sends keyid alone.
        params.put("keyid", "3407");
        if (!StringUtils.isEmpty(parentid)) {
            params.put("parentid", parentid);
        }
        OkHttpUtils.post().url("https://app.contracts.example/api.php?m=publics.linkage").tag(this).params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
                showToast("网络不给力");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (CustomProgress.dialogIshowing()) {
                        CustomProgress.hideProgress();

                    }
                    // Because page stays 1, each folder response replaces the whole folder list.
                    if (page == 1) {
                        listFolder.clear();
                    }
                    LogUtils.e("================", response);

                    // An errno of "0" marks success, and rst holds the folder array. getString
                    // throws JSONException if errno, rst or errmsg is missing; the exception is
                    // caught and only printed.
                    if ("0".equals(jsonObject.getString("errno"))) {
                        List<WenDangTempBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), WenDangTempBean.class);
                        for (int i = 0; i < list.size(); i++) {
                            WenDangTempBean itemData = list.get(i);
                            // Each folder's parent is kept for going back up from it.
                            if (!TextUtils.isEmpty(itemData.getParentid())) {
                                // A folder with an empty parentid is mapped to "0". Going back
                                // treats "0" as the root and stops reloading there.
                                parentIds.put(itemData.getLinkageid(), itemData.getParentid());//点击返回取得上一页的id
                            } else {
                                parentIds.put(itemData.getLinkageid(), "0");
                            }
                            FileManageBean.ClassListBean itemFolder = new FileManageBean.ClassListBean();
                            itemFolder.setClassName(itemData.getName());
                            itemFolder.setId(itemData.getLinkageid());
                            listFolder.add(itemFolder);
                        }
                        // The adapter is given the same list object it already shows and is then
                        // notified to redraw.
                        workFolderAdapter.setNewData(listFolder);
                        workFolderAdapter.notifyDataSetChanged();

                    } else {
                        showToast(jsonObject.getString("errmsg"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        });
    }

    /**
     * 获取合同范本数据
     */
    private void getFileData(String parentid) {
        HashMap<String, String> params = new HashMap<>();
        // memberid and uuid come from the stored user session and go with every file request.
        // classid is sent only for a non-empty parentid, and keyword only while a search is
        // active.
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        if (!TextUtils.isEmpty(parentid)) {
            params.put("classid", parentid);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        LogUtils.e("================", params.toString());
        OkHttpUtils.post().url("https://app.contracts.example/api.php?m=files.getList").tag(this).params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
                showToast("网络不给力");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (CustomProgress.dialogIshowing()) {
                        CustomProgress.hideProgress();

                    }

                    // page stays 1, so the file list is replaced on each response as well.
                    if (page == 1) {
                        listFile.clear();
                    }

                    LogUtils.e("================", response);

                    if ("0".equals(jsonObject.getString("errno"))) {
                        List<PactBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), PactBean.class);
                        for (int i = 0; i < list.size(); i++) {
                            PactBean itemData = list.get(i);
                            FileManageBean.FilesListBean itemFile = new FileManageBean.FilesListBean();
                            // Only the name, URL, id, input time, uuid and collect flag are copied
                            // from each PactBean. The file click handler reads these fields.
                            itemFile.setFileName(itemData.getFileurl_name());
                            itemFile.setFileUrl(itemData.getFileurl());
                            itemFile.setId(itemData.getDataid());
                            itemFile.setInputtime(itemData.getInputtime());
                            itemFile.setUuid(itemData.getUuid());
                            itemFile.setIscollect(itemData.getIsCollect());
                            listFile.add(itemFile);
                        }

                        workFileAdapter.setNewData(listFile);
                        workFileAdapter.notifyDataSetChanged();
                    } else {
                        showToast(jsonObject.getString("errmsg"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
