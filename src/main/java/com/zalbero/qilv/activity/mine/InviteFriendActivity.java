/*
 * Shows an invite screen whose QR code encodes an invite link carrying the stored user id, and
 * offers two actions. The QR button snapshots the current window into a dialog from which the
 * image can be saved to a file. The other button posts share parameters to the server and, when
 * the reply's errno is "0", fills and opens the share popup with the returned title, link and
 * description. The activity passes itself twice to the popup's constructor, and its platform
 * callbacks at the end report share outcomes as toasts.
 */
package com.zalbero.qilv.activity.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.mine.ShareBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.FileUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.QRCodeUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//邀请好友
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    private EaseTitleBar titleBar;
    private SharePopupWindow sharePopupWindow;
    private LinearLayout llRoot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_web);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = ((EaseTitleBar) findViewById(R.id.title_bar));
        titleBar.setTitle("邀请好友");
        titleBar.leftBack(this);
        // One popup is built here and reused for every share tap; inviteFriend only refills its
        // data before showing it.
        sharePopupWindow = new SharePopupWindow(this,this);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        ImageView qrCode = (ImageView) findViewById(R.id.invite_qrcode);
        findViewById(R.id.share_qrcode).setOnClickListener(this);
        findViewById(R.id.share_wx).setOnClickListener(this);
        // The app logo is decoded from resources and handed to QRCodeUtil along with the 200 by
        // 200 size.
        Bitmap photo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        // The inviter query parameter is the logged-in user id read from preferences, so each user
        // gets a distinct code.
        qrCode.setImageBitmap(QRCodeUtil.createQRBitmap("https://app.server.example/api.php?m=h5&type=5&inviter=" + MyApplication.getInstance().getBaseSharePreference().readUserId(), 200, 200, photo));
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    /**
     * Captures the whole window, title bar included, through the root view's drawing cache. It
     * shows the capture in a dialog with cancel and save buttons and sizes the dialog to 80% of
     * the display height.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void popShotSrceenDialog() {
        AlertDialog cutDialog = new AlertDialog.Builder(this).create();
        //对话框显示的布局
        final View view = View.inflate(this, R.layout.dialog_cut_png, null);
        ImageView cutImage = (ImageView) view.findViewById(R.id.show_cut_screen_img);
        Bitmap drawCache = Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(),
                getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);


        View rootView = getWindow().getDecorView().getRootView();// 当前页面的根布局


        // The drawing cache has to be enabled and built before getDrawingCache returns a bitmap of
        // what is currently on screen.
        rootView.setDrawingCacheEnabled(true);


        rootView.buildDrawingCache(); // 启用当前页面view缓存


        drawCache = rootView.getDrawingCache();// 获取当前view的bitmap对象


        // A final copy is needed so the anonymous save listener below can reference the bitmap.
        final Bitmap finalTemBitmap = drawCache;
        cutImage.setImageBitmap(finalTemBitmap);
        cutDialog.setView(view);
        Window dialogWindow = cutDialog.getWindow();
        // A transparent window background leaves only the inflated dialog layout visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        Display screenDisplay = dialogWindow.getWindowManager().getDefaultDisplay();
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cutDialog.dismiss();
            }
        });
        view.findViewById(R.id.share_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The file name passed is always "invite", whatever was captured.
                FileUtils.saveBitmap(finalTemBitmap, "invite");
                showToast("保存图片成功");
                cutDialog.dismiss();
            }
        });
        WindowManager.LayoutParams dialogWindowAttributes = dialogWindow.getAttributes();
        // The height is truncated to an int, e.g. a 1920 px display gives 1920 * 0.8 = 1536 px.
        dialogWindowAttributes.height = (int) (screenDisplay.getHeight() * 0.8);
        dialogWindowAttributes.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(dialogWindowAttributes);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        cutDialog.show();
    }

    /**
     * Posts type "5" with circle id, utid, member id and uuid from preferences. The LinkedHashMap
     * keeps the parameters in this insertion order. A network error does nothing.
     */
    private void inviteFriend() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", "5");
        params.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());

        OkHttpUtils.post().url("https://app.server.example/api.php?m=dynamic.shareJoin").tag(this).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(final String response, int id) {

                LogUtils.e("=====个人资料" , response);

                // The popup and toasts touch views, so parsing and display are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    JSONObject jsonObject;
                    @Override
                    public void run() {
                        try {

                            jsonObject = new JSONObject(response);
                            // Only errno "0" opens the popup; any other code shows the server's
                            // errmsg. A malformed reply only prints a stack trace.
                            if ("0".equals(jsonObject.getString("errno"))) {
                                ShareBean shareBean  = FastJsonUtils.parseObject(jsonObject.getString("rst"), ShareBean.class);
                                String title = shareBean.getShareTit();
                                String url = shareBean.getShareUrl();
                                String content = shareBean.getShareDesc();

                                // The image argument is BaseContent's complete image URL built
                                // from an empty path.
                                sharePopupWindow.setShareData(url,title,content, BaseContent.getCompleteImageUrl(""));
                                sharePopupWindow.showAtLocation(llRoot,
                                        Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                                PopupUtils.popBackgroundTransparent(InviteFriendActivity.this, sharePopupWindow);

                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // share_qrcode opens the screenshot dialog; share_wx requests share data and opens the
        // popup.
        switch (v.getId()) {
            case R.id.share_qrcode:
                popShotSrceenDialog();
                break;
            case R.id.share_wx:
                inviteFriend();
                break;

        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        // For the one platform name compared below this returns without a toast; every other
        // platform shows a success toast.
        String platform_name = platform.getDb().getPlatformNname();
        if (platform_name.equals("Wechat")) {
            return;
        }
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("分享失败");


    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("取消分享");
    }
}
