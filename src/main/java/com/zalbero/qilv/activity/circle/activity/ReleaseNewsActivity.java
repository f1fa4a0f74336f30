/*
 * Lets a user compose a news article in a rich text editor, add uploaded images and links, and
 * post it to the server. initView reads the classid, teamid, utid and dynamicid extras and an
 * optional existing item from the launching intent. initData sets up the editor and keeps content
 * in step with it through a change listener, and onClick sends each toolbar button to an editor
 * command. A picked image goes through onActivityResult, where it is compressed, then upLoadImage,
 * and is inserted as a remote URL. The submit button copies content into the first
 * ActivityDetailsBean, and createNews posts the form, broadcasts a DynamicEvent and closes on
 * success.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ActivityDetailsBean;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.fragment.EditLinkDialogFragment;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.event.DynamicEvent;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.permissions.PermissionUtils;
import com.zalbero.qilv.view.ColorPickerDialog;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick switch handles every toolbar, link and submit
 * button that addListener registers.
 */
public class ReleaseNewsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the image picker; onActivityResult's PHOTO_ZOOM case compresses and uploads
	 * the returned file.
	 */
	public static final int PHOTO_ZOOM = 0;

	private String mUtid;

	/**
	 * Top-level and second-level industry ids taken from the industry selection result; they start
	 * as empty strings.
	 */
	private String industry1 = "";
	private String industry2 = "";

	/**
	 * Deepest non-empty id from the industry selection result; it is null until such a result
	 * arrives.
	 */
	private String industryId;
	/**
	 * Request code that onActivityResult matches to read the industry tags and ids.
	 */
	private final int industryCode = 0x120;

	private String mTeamId, mFilePath;

	@Bind(R.id.richEditor)
	RichEditor richEditor;
	@Bind(R.id.imageView1)
	ImageView imageView1;
	@Bind(R.id.imageView2)
	ImageView imageView2;
	@Bind(R.id.imageView3)
	ImageView imageView3;
	@Bind(R.id.imageView4)
	ImageView imageView4;
	@Bind(R.id.imageView5)
	ImageView imageView5;
	@Bind(R.id.imageView6)
	ImageView imageView6;
	@Bind(R.id.imageView7)
	ImageView imageView7;
	@Bind(R.id.horizontal_ScrollView)
	HorizontalScrollView horizontalScrollView;
	@Bind(R.id.imageView8)
	ImageView imageView8;
	@Bind(R.id.imageView9)
	ImageView imageView9;
	@Bind(R.id.imageView10)
	ImageView imageView10;
	@Bind(R.id.imageView11)
	ImageView imageView11;
	@Bind(R.id.imageView12)
	ImageView imageView12;
	@Bind(R.id.imageView13)
	ImageView imageView13;
	@Bind(R.id.imageView14)
	ImageView imageView14;
	@Bind(R.id.imageView15)
	ImageView imageView15;
	@Bind(R.id.imageView16)
	ImageView imageView16;
	@Bind(R.id.imageView17)
	ImageView imageView17;
	@Bind(R.id.imageView18)
	ImageView imageView18;
	@Bind(R.id.imageView19)
	ImageView imageView19;
	@Bind(R.id.imageView20)
	ImageView imageView20;
	@Bind(R.id.imageView21)
	ImageView imageView21;
	@Bind(R.id.imageView22)
	ImageView imageView22;
	@Bind(R.id.imageView23)
	ImageView imageView23;
    /**
     * mClassId comes from the intent but is replaced by the bean's classid when an existing item
     * is edited; it is sent with the form and carried by the DynamicEvent.
     */
    private String mClassId, mDynamicId;
    private DynamicDetailsBean mBean;
    private EaseTitleBar mTitleBar;
    private EditText mActivityProductEditName;
    private TextView mActivityReleaseDynamicTvCircle;
    private Button mActivityLoginButtonLogin;
    /**
     * Latest HTML reported by the editor's text-change listener. It is empty until the editor
     * reports its first change (or holds the edited news item's HTML).
     */
    private String content = "";
    /**
     * Permission request code passed to PermissionUtils by both image buttons.
     */
    private int LocaPicsCode = 4097;
    /**
     * Holds the text to submit; the submit button only ever writes element 0, and createNews reads
     * it from there.
     */
    private List<ActivityDetailsBean> mIntroList ;
    /**
     * false means an uploaded image is inserted into the editor, and true means it replaces the
     * selected picture. The flag is set by the two image buttons and read when the upload succeeds.
     */
    private boolean replaceImage;
    /**
     * Shared by both color buttons; each tap builds a new picker and overwrites this reference.
     */
    private ColorPickerDialog dialog ;
    private boolean status = false;

    public ReleaseNewsActivity() {
        // Created in the constructor, so the list is non-null before any lifecycle callback runs.
        mIntroList  = new ArrayList<ActivityDetailsBean>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and views are looked up before super.onCreate, so anything the base
        // class runs during onCreate finds initView's fields already filled.
        setContentView(R.layout.activity_news_activity);
        initView();
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        // ButterKnife fills the @Bind fields; the remaining views have no annotation and are
        // looked up by id.
        ButterKnife.bind(this);
        mTitleBar = ((EaseTitleBar) findViewById(R.id.title_bar));
        mActivityProductEditName = ((EditText) findViewById(R.id.activity_product_edit_name));
        mActivityReleaseDynamicTvCircle = ((TextView) findViewById(R.id.activity_release_dynamic_tv_circle));
        mActivityLoginButtonLogin = ((Button) findViewById(R.id.activity_login_button_login));
        Intent intent = getIntent();
        mClassId = intent.getStringExtra("classid");
        mTeamId = intent.getStringExtra("teamid");
        mUtid = intent.getStringExtra("utid");
        // Editing a published item: DynamicListFragment and DynamicDetailsActivity send its id and bean.
        mDynamicId = intent.getStringExtra("dynamicid");
        // A non-null bean means an existing item is being edited: its classid overrides the
        // intent's, and initData fills the title and body from it.
        mBean = (DynamicDetailsBean) intent.getSerializableExtra("bean");
        if (mBean != null) mClassId = mBean.getClassid();
    }

    @Override
    public void initData() {
        mTitleBar.leftBack(this);
        mTitleBar.setTitle("发布新闻");
        richEditor.setEditorFontSize(14);
        richEditor.setEditorFontColor(Color.BLACK);
        richEditor.setPadding(10, 10, 20, 10);
        richEditor.setPlaceholder("请输入文章内容");
        // Html.fromHtml(...).toString() turns the stored markup into plain text, so "<b>Hi</b>"
        // becomes "Hi". That text is loaded into the editor and kept in content, so submitting
        // with no edits sends it as it is.
        if (mBean != null) {
            mActivityProductEditName.setText(mBean.getExt().getTitle());
            content = Html.fromHtml(mBean.getExt().getContent()).toString();
            richEditor.setHtml(content);
        }
        // Registered after the initial setHtml; from then on every edit overwrites content with
        // the editor's current HTML.
        richEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                content = text;
            }
        });
    }

    @Override
    public void addListener() {
        // All of these share this activity's onClick, which dispatches on the view id.
        mActivityLoginButtonLogin.setOnClickListener(this);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        imageView6.setOnClickListener(this);
        imageView7.setOnClickListener(this);
        imageView8.setOnClickListener(this);
        imageView9.setOnClickListener(this);
        imageView10.setOnClickListener(this);
        imageView11.setOnClickListener(this);
        imageView12.setOnClickListener(this);
        imageView13.setOnClickListener(this);
        imageView14.setOnClickListener(this);
        imageView15.setOnClickListener(this);
        imageView16.setOnClickListener(this);
        imageView17.setOnClickListener(this);
        imageView18.setOnClickListener(this);
        imageView19.setOnClickListener(this);
        imageView20.setOnClickListener(this);
        imageView21.setOnClickListener(this);
        imageView22.setOnClickListener(this);
        imageView23.setOnClickListener(this);
        findViewById(R.id.activity_news_tv_link).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView1:
                richEditor.undo();
                break;
            case R.id.imageView2:
                richEditor.redo();

                break;
            case R.id.imageView3:
                // The selected state flips on each tap and is set nowhere else, so it follows taps
                // on this button, not the style at the caret. The italic, strike-through and
                // underline buttons below work the same way.
                if (imageView3.isSelected()) {
                    imageView3.setSelected(false);
                }else imageView3.setSelected(true);

                richEditor.setBold();
                break;
            case R.id.imageView4:
                if (imageView4.isSelected()) {
                    imageView4.setSelected(false);
                }else imageView4.setSelected(true);

                richEditor.setItalic();
                break;
            case R.id.imageView5:
                if (imageView5.isSelected()) {
                    imageView5.setSelected(false);
                }else imageView5.setSelected(true);

                richEditor.setStrikeThrough();
                break;
            case R.id.imageView6:
                if (imageView6.isSelected()) {
                    imageView6.setSelected(false);
                }else imageView6.setSelected(true);

                richEditor.setUnderline();
                break;
            case R.id.imageView7:
                richEditor.setIndent();
                break;
            case R.id.imageView8:
                richEditor.setOutdent();
                break;
            case R.id.imageView9:
                richEditor.setBullets();
                break;
            case R.id.imageView10:
                richEditor.setNumbers();
                break;
            case R.id.imageView11:
                richEditor.setAlignLeft();
                break;
            case R.id.imageView12:
                richEditor.setAlignCenter();
                break;
            case R.id.imageView13:
                richEditor.setAlignRight();
                break;
            case R.id.imageView14:
                // Six fixed sizes, rising in steps of 6 from 6 on imageView14 to 36 on
                // imageView19, passed straight to the editor.
                richEditor.setFontSize(6);
                break;
            case R.id.imageView15:
                richEditor.setFontSize(12);
                break;
            case R.id.imageView16:
                richEditor.setFontSize(18);
                break;
            case R.id.imageView17:
                richEditor.setFontSize(24);
                break;
            case R.id.imageView18:
                richEditor.setFontSize(30);
                break;
            case R.id.imageView19:
                richEditor.setFontSize(36);
                break;
            case R.id.imageView20:
                // Opens a picker that starts at black; the chosen color is applied through
                // setTextColor.
                dialog = new ColorPickerDialog(ReleaseNewsActivity.this, Color.BLACK, "选择文字颜色", new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void colorChanged(int color) {
                        richEditor.setTextColor(color);
                    }
                });
                dialog.setTitle("选择文字颜色");
                dialog.show();
                break;
            case R.id.imageView21:
                // Same flow with white as the starting color, applied through
                // setTextBackgroundColor.
                dialog = new ColorPickerDialog(ReleaseNewsActivity.this, Color.WHITE, "选择文字背景颜色", new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void colorChanged(int color) {
                        richEditor.setTextBackgroundColor(color);
                    }
                });
                dialog.show();
                break;
            case R.id.imageView22:
                // Both image buttons follow one path: storage permission, then TestPicActivity in
                // single-pick mode, with the result coming back under PHOTO_ZOOM. A cancelled
                // permission dialog does nothing.
                replaceImage = false;
                PermissionUtils.requstAcivityStorage(this, LocaPicsCode, new PermissionUtils.OnRequestCarmerCall() {
                    @Override
                    public void onDilogCancal() {

                    }

                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(ReleaseNewsActivity.this, TestPicActivity.class);
                        intent.putExtra("isSingle", true);
                        startActivityForResult(intent, PHOTO_ZOOM);
                    }
                });
                break;
            case R.id.imageView23:
                // This is set before the permission request, so the upload that follows
                // replaces the selected picture instead of adding one.
                replaceImage = true;
                PermissionUtils.requstAcivityStorage(this, LocaPicsCode, new PermissionUtils.OnRequestCarmerCall() {
                    @Override
                    public void onDilogCancal() {

                    }

                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(ReleaseNewsActivity.this, TestPicActivity.class);
                        intent.putExtra("isSingle", true);
                        startActivityForResult(intent, PHOTO_ZOOM);
                    }
                });
                break;
            case R.id.activity_news_tv_link:
                // The link is put around the selected text, or inserted at the caret.
                EditLinkDialogFragment linkDialog = new EditLinkDialogFragment();
                // The dialog's callback hands back the entered text and URL; insertLink takes them
                // in url, text order.
                linkDialog.setOnresultCallBack(new EditLinkDialogFragment.OnresultCallBack() {
                    @Override
                    public void onFinish(String text, String url) {
                        richEditor.insertLink(url, text);
                    }
                });
                linkDialog.show(getFragmentManager(), "link");
                break;
            case R.id.activity_login_button_login:
                status = true;

                // Only element 0 is ever written. The first tap creates it with type and sort "1",
                // and later taps overwrite its text, so repeated submits never grow the list.
                if (mIntroList.size() > 0) {
                    // 把需要保存的数据保存在list列表中的第一个位置。
                    mIntroList.get(0).setText(content);
                } else {
                    ActivityDetailsBean activityDetailsBean = new ActivityDetailsBean();
                    activityDetailsBean.setType("1");
                    activityDetailsBean.setSort("1");
                    activityDetailsBean.setText(content);
                    mIntroList.add(activityDetailsBean);
                }
                // createNews reads mIntroList.get(0), which the branch above has just made sure
                // exists.
                createNews();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case industryCode:
                if (data != null) {
                    String firstTag = data.getStringExtra("firstTag");
                    String secondTag = data.getStringExtra("secondTag");
                    String thirdTag = data.getStringExtra("thirdTag");
                    String firstId = data.getStringExtra("firstId");
                    String secondId = data.getStringExtra("secondId");
                    String thirdId = data.getStringExtra("thirdId");

                    // The label joins the tags with dashes and adds the third only when present:
                    // tags "A", "B" and an empty third give "A-B".
                    if (TextUtils.isEmpty(thirdTag)) {
                        mActivityReleaseDynamicTvCircle.setText(firstTag + "-" + secondTag);
                    } else
                        mActivityReleaseDynamicTvCircle.setText(firstTag + "-" + secondTag + "-" + thirdTag);

                    // industryId takes the deepest non-empty id. With thirdId empty and secondId
                    // "12" it becomes "12"; if both are empty it falls back to firstId.
                    if (!TextUtils.isEmpty(thirdId))
                        industryId = thirdId;
                    else if (!TextUtils.isEmpty(secondId))
                        industryId = secondId;
                    else industryId = firstId;

                    // industry1 and industry2 change only for non-empty ids, so a result without
                    // them keeps the earlier values.
                    if (!TextUtils.isEmpty(secondId))
                        industry2 = secondId;
                    if (!TextUtils.isEmpty(firstId))
                        industry1 = firstId;
                }

                break;
            case PHOTO_ZOOM:
                if (data != null) {
                    // The "uri" extra is used as a file path; Luban scales the image to at most
                    // 480 wide by 680 high with the custom gear before it is uploaded.
                    Luban
                            .compress(this, new File(data.getExtras().getString("uri")))
                            .setMaxHeight(680)
                            .setMaxWidth(480)
                            .putGear(Luban.CUSTOM_GEAR)
                            .launch(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用，启动 loading UI
                                    CustomProgress.show(ReleaseNewsActivity.this, "加载中...", false, null);
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // 压缩成功后调用，返回压缩后的图片文件
                                    if (CustomProgress.dialogIshowing()){
                                        CustomProgress.hideProgress();
                                    }
                                    // The compressed file, not the picked original, is what gets
                                    // uploaded.
                                    upLoadImage(file.getAbsolutePath());
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    if (CustomProgress.dialogIshowing()){
                                        CustomProgress.hideProgress();
                                    }
                                }
                            });
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the path held in mFilePath is uploaded; the error branch only
                    // reads the error.
                    upLoadImage(mFilePath);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
                break;
        }

        // super is called after the switch for every request code, including ones not handled
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Sends one file as the multipart field imgFile. When the JSON reply has errno "0", it inserts
     * the returned path into the editor as an image. The progress dialog is shown before anything
     * else and hidden in onFinish.
     */
    private void upLoadImage(String imageUrl) {
        CustomProgress.show(ReleaseNewsActivity.this,"保存中...",true,null);
        if (imageUrl == null || "".equals(imageUrl)) {
            return;
        }
        RequestParams params = new RequestParams();
        File file = new File(imageUrl);
        // If the file cannot be opened, the exception is only printed and the post is still
        // attempted, without the imgFile part.
        try {
            params.put("imgFile", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String url = "https://app.newsapp.example/kindeditor/php/uploadApi.php?mode=1";
        AsyncHttpUtil.postFile(url, imageUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject json = new JSONObject(content);
                    // getString turns a numeric errno into text, so both 0 and "0" in the reply
                    // match.
                    if (json.getString("errno").equals("0")) {
                        String url = json.getString("url");
                        // replaceImage was set by whichever image button started this pick.
                        if (replaceImage){ // inserted over the selection, it replaces the selected picture
                            // The image src is the static host prefix followed by the returned
                            // path, and that path is also the alt text. For example, a url of
                            // "/a.jpg" is appended directly after "/static".
                            richEditor.insertImage("https://oss.newsapp.example/static"+ url, url);
                        } else
                            richEditor.insertImage("https://oss.newsapp.example/static"+ url, url);

                    } else {
                        // A non-zero errno shows a retry toast; an unparseable reply is only
                        // printed and shows nothing.
                        showToast("保存图片失败,请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (CustomProgress.dialogIshowing()){
                    CustomProgress.hideProgress();
                }
            }
        });
    }

    /**
     * Posts the news form. The content is passed through Html.escapeHtml, so markup is sent as
     * entities. For example, "<p>a&b</p>" becomes "&lt;p&gt;a&amp;b&lt;/p&gt;", and non-ASCII
     * characters become numeric entities.
     */
    protected void createNews() {
        CustomProgress.show(ReleaseNewsActivity.this,"保存中...",true,null);
        // LinkedHashMap keeps the fields in insertion order in the posted form.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", mTeamId);
        params.put("utid", mUtid);
        // memberid and uuid come from the app's stored preferences, not from the intent.
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId()); // 此id为会员id。
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("classid", mClassId);
        params.put("title", mActivityProductEditName.getText().toString());
        // The text comes from element 0, set by the submit button just before this call, and is
        // escaped before it is sent.
        params.put("content", Html.escapeHtml(mIntroList.get(0).getText()) + "");
        // dynamicid is added only when the intent supplied one; this is the only field here that
        // tells an edit apart from a new post.
        if (mDynamicId != null) params.put("dynamicid", mDynamicId);

        // tag(this) attaches the activity as this request's tag.
        OkHttpUtils
                .post()
                .tag(this)
                .url("https://app.newsapp.example/api.php?m=circle.news")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Hides the progress dialog without checking whether it is showing, then
                        // reports a network error.
                        CustomProgress.hideProgress();
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if (CustomProgress.dialogIshowing()){
                            CustomProgress.hideProgress();
                        }


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // On errno "0" a DynamicEvent with the class id is posted and the
                            // activity finishes. The errmsg toast below is shown whether or not
                            // the post succeeded.
                            if (jsonObject.getString("errno").equals("0")) {

                                EventBus.getDefault().post(new DynamicEvent(mClassId));
                                finish();
                            }
                            showToast(jsonObject.getString("errmsg"));

                        } catch (JSONException e) {
                            // A malformed response is only printed; the activity stays open with
                            // no toast.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
