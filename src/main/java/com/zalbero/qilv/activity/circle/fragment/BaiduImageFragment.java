/*
 * Searches a remote image service and shows the results in a two-column staggered grid, then hands
 * the chosen image back to the host ActivityCoverActivity. The width and height arguments pick the
 * outcome of a tap: both -2 returns the image URL as the activity result, and any other value
 * downloads the image through Glide on a worker thread and posts the local path to the handler,
 * which opens the cropper. Paging uses the page field as an offset, and it is shared by
 * onSetSearch, setData and the response callback. isNewSearch and refreshByActivity decide which
 * host-activity callbacks run after each response.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ActivityCoverActivity;
import com.zalbero.qilv.activity.circle.adapter.BaiduImageAdapter;
import com.zalbero.qilv.activity.circle.bean.BaiduImageBean;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.release.FileUtils;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.VaryViewHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be an ActivityCoverActivity, because the text watcher and the response
 * callbacks cast getActivity() to it.
 */
public class BaiduImageFragment extends BaseFragment {
    @Bind(R.id.fragment_baidu_image_et)
    EditText et_search;
    @Bind(R.id.fragment_baidu_image_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.fragment_baidu_image_ll)
    LinearLayout ll_helper;
    private BaiduImageAdapter adapter;
    private VaryViewHelper helper;
    /**
     * Result offset sent to the service: 0 for a new search, raised by 30 per page, and lowered by
     * 1 when a page comes back empty.
     */
    private int page = 0;
    private String mFilePath;
    private String search;
    /**
     * Target size for the cropper, read from the arguments with defaults of 750 and 446; -1 allows
     * any crop shape and -2 together with -2 skips cropping.
     */
    private int width, height;
    /**
     * Set by onSetSearch so that only the first response after a new search calls the activity's
     * onSetSearch.
     */
    private boolean isNewSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baidu_image, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // The path and search arguments must be present in the Bundle, because getArguments() is
        // dereferenced without a null check.
        mFilePath = getArguments().getString("path");
        search = getArguments().getString("search");
        width = getArguments().getInt("width", 750);
        height = getArguments().getInt("height", 446);
        et_search.setText(TextUtils.isEmpty(search) ? "" : search);
        et_search.setSelection(et_search.length());
        helper = new VaryViewHelper(ll_helper);
        // Nested scrolling is turned off so that scrolling and paging are left to the host
        // activity, which calls setData.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new BaiduImageAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = UIUtils.dp2px(4);
                outRect.left = UIUtils.dp2px(2);
                outRect.right = UIUtils.dp2px(2);
            }
        });
        // With width and height both -2 the tapped image's URL goes back as result code 123
        // without any download. Any other size starts a background download whose path reaches the
        // handler as message 0.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (width == -2 && height == -2) {
                    Intent intent = new Intent();
                    intent.putExtra("path", BaiduImageFragment.this.adapter.getData().get(position).getMiddleURL());
                    getActivity().setResult(123, intent);
                    getActivity().finish();
                    return;
                }
                // The download runs on a separate thread because getImagePathFromCache blocks on
                // FutureTarget.get() until Glide has fetched the file.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = getImagePathFromCache(BaiduImageFragment.this.adapter.getData().get(position).getMiddleURL(),
                                BaiduImageFragment.this.adapter.getData().get(position).getWidth(),
                                BaiduImageFragment.this.adapter.getData().get(position).getHeight());
                        handler.sendMessage(message);
                    }
                }).start();

            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit copies the whole query text to the host activity, so its copy of the text
            // stays the same as the field.
            @Override
            public void afterTextChanged(Editable s) {
                ((ActivityCoverActivity) getActivity()).setText(s.toString());
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否为发送键或回车键
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onSetSearch(et_search.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // -1 makes the first load show the loading view; the query is whatever the search argument
        // put in the field.
        getData(-1);
    }

    //在子线程中执行Glide加载图片
    private String getImagePathFromCache(String url, int width, int height) {
        //代码执行到此处应该在子线程中执行
        FutureTarget<File> target = Glide.with(getContext())
                .load(url)
                .downloadOnly(width, height);
        // Both caught exceptions fall through to return null, which the handler reports as a
        // failed download.
        try {
            File cacheFile = target.get();
            //代码执行到此处,图片已下载完毕并缓存到本地,cacheFile为缓存文件
            return cacheFile.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Message 0 carries a cached image path, or null when the download failed. The cropper writes
     * its output to mFilePath and reports back to the host activity, not to this fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (msg.obj == null) {
                        showToast("图片下载失败,请重试");
                        break;
                    }
                    Uri uri = Uri.fromFile(new File((String) msg.obj));
                    // The FileUtils.SDPATH2 directory is created before the cropper starts, so
                    // that an output location under it exists.
                    File file = new File(FileUtils.SDPATH2);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    Uri imageUri = Uri.fromFile(new File(mFilePath));
                    // If either dimension is -1 the aspect ratio is left free; otherwise the crop
                    // box keeps width:height, for example 750:446 with the defaults.
                    if (width == -1 || height == -1) {
                        CropImage.activity(uri).setOutputUri(imageUri).setAllowFlipping(false)
                                .start(BaiduImageFragment.this.getActivity());
                    } else {
                        CropImage.activity(uri).setAspectRatio(width, height).setOutputUri(imageUri).setAllowFlipping(false)
                                .start(BaiduImageFragment.this.getActivity());
                    }
                    break;
            }
        }
    };

    @Override
    protected void lazyLoad() {

    }

    /**
     * Starts a search from scratch: the list is cleared and the offset goes back to 0 before
     * getData(-1) fetches the first page with the loading view.
     */
    public void onSetSearch(String text) {
        hideKeyboard();
        et_search.setText(text);
        et_search.setSelection(et_search.length());
        page = 0;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        isNewSearch = true;
        getData(-1);
    }

    @Override
    @OnClick({R.id.fragment_baidu_image_tv_cancel})
    public void OnViewClick(View view) {
        switch (view.getId()) {
            // The button with the cancel id runs a search with the current text rather than
            // clearing it.
            case R.id.fragment_baidu_image_tv_cancel:
                onSetSearch(et_search.getText().toString());
                break;
        }
    }

    /**
     * Set by the first setData call and not cleared anywhere in this class, so every later
     * response or error calls onScrollFinish on the activity.
     */
    private boolean refreshByActivity = false;

    /**
     * Entry point for the activity's pull-to-refresh and load-more. Refresh clears the list and
     * resets the offset to 0, and load-more moves it on 30, so from 0 the next pages are 30 and
     * then 60. Type -2 fetches without the loading view.
     */
    public void setData(boolean isRefresh) {
        refreshByActivity = true;
        if (isRefresh) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            page = 0;
        } else {
            page += 30;
        }
        getData(-2);
    }

    /**
     * type -1 is a foreground load that shows the loading view. Any other value fetches quietly
     * into the existing list.
     */
    private void getData(final int type) {
        if (-1 == type) {
            helper.showLoadingView();
        }
        // An empty query is sent as null, and the offset is sent as a string. The request is
        // tagged with this fragment.
        OkHttpUtils.get()
                .url("https://image.baidu.com/search/acjson")
                .tag(this)
                .params(Z_RequestParams.getBaiduImageParams(TextUtils.isEmpty(et_search.getText().toString()) ? null : et_search.getText().toString(), String.valueOf(page)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The retry button requests the same page again with the loading view.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(-1);
                            }
                        });
                        if (refreshByActivity) {
                            ((ActivityCoverActivity) getActivity()).onScrollFinish();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("================", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("data");
                            List<BaiduImageBean> list = FastJsonUtils.getObjectsList(result, BaiduImageBean.class);
                            // The last element of each non-empty page is removed before the rest
                            // are appended.
                            if (null != list && list.size() > 0) {
                                helper.showDataView();
                                list.remove(list.size() - 1);
                                adapter.addData(list);
                            } else {
                                // An empty or unparsable page lowers the offset by 1. Only a
                                // failed first page (0 becomes -1) shows the empty view, and its
                                // retry resets to 0. A failed later page, such as 30 becoming 29,
                                // shows only a toast.
                                page -= 1;
                                if (page == -1) {
                                    helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            page = 0;
                                            getData(-1);
                                        }
                                    });
                                } else {
                                    showToast("没有更多数据了！");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This block runs even when parsing failed, so the activity is still told
                        // that the search finished and the scroll ended.
                        if (isNewSearch) {
                            ((ActivityCoverActivity) getActivity()).onSetSearch();
                            isNewSearch = false;
                        }
                        if (refreshByActivity) {
                            ((ActivityCoverActivity) getActivity()).onScrollFinish();
                        }
                    }
                });
    }
}
