/*
 * Shows a share preview after a product, service or activity has been published or edited, and
 * shares it to WeChat, WeChat Moments, QQ or Weibo through ShareSDK. initView initialises MobSDK
 * and reads the ShareBean plus type, activityid and infoid from the intent. The bean supplies the
 * link, title, image and the editable description. Each share click builds fresh ShareParams from
 * those fields and the current edit-box text, and this activity receives the platform's
 * completion, error or cancel callback as a toast.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ShareBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mob.MobSDK;

import java.util.HashMap;

public class ProductShareActivity extends BaseActivity implements PlatformActionListener {
    @Bind(R.id.activity_product_share_tv_tip)
    TextView tv_tip;
    @Bind(R.id.activity_product_share_tv_name)
    TextView tv_name;
    @Bind(R.id.activity_product_share_iv)
    ImageView iv_head;
    @Bind(R.id.activity_product_share_iv_product)
    ImageView iv_product;
    @Bind(R.id.activity_product_share_tv_title)
    TextView tv_title;
    @Bind(R.id.activity_product_share_tv_content)
    EditText et_content;
    /**
     * Required extra: initView reads from it immediately, so the "bean" extra must be present when
     * this screen starts.
     */
    private ShareBean bean;
    private String activityid, infoid,type,link,title,imglink;
    /**
     * Appended to the share link with a per-platform tag; e.g. a share url "p?id=7" becomes
     * "p?id=7&share=wx" for both WeChat targets, "&share=qq" for QQ and "&share=sina" for Weibo.
     */
    private String shareStr = "&share=";

    @Override
    public void addListener() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // MobSDK is initialised here, before onClick calls ShareSDK.getPlatform.
        MobSDK.init(this);
        activityid = getIntent().getStringExtra("activityid");
        infoid = getIntent().getStringExtra("infoid");
        type = getIntent().getStringExtra("type");
        bean = (ShareBean) getIntent().getSerializableExtra("bean");
        link = bean.getShareUrl();
        title = bean.getShareTit();
        // Falls back to a fixed logo image when the completed OSS image url is empty, so every
        // share carries an image url.
        imglink = TextUtils.isEmpty(BaseContent.getCompleteOSSImageUrl(bean.getShareImg())) ? "https://share-logo.example/images/logo.png" : BaseContent.getCompleteOSSImageUrl(bean.getShareImg());
        // Types "1" and "2" mean product or service published or edited, "3" and "4" mean activity
        // published or edited; any other value leaves the layout's own text.
        if (TextUtils.equals(type, "1"))
            tv_tip.setText("产品或服务发布成功");
        else if (TextUtils.equals(type, "2"))
            tv_tip.setText("产品或服务编辑成功");
        else if (TextUtils.equals(type, "3"))
            tv_tip.setText("活动发布成功");
        else if (TextUtils.equals(type, "4"))
            tv_tip.setText("活动编辑成功");
        tv_name.setText(MyApplication.getInstance().getBaseSharePreference().readRealname());
        Glide.with(this).load(BaseContent.getCompleteOSSImageUrl(MyApplication.getInstance().getBaseSharePreference().readAvatar())).apply(new RequestOptions().placeholder(R.color.line_gray).transform(new GlideRoundTransform(getApplicationContext(), 5))).into(iv_head);
        Glide.with(this).load(BaseContent.getCompleteOSSImageUrl(bean.getShareImg())).apply(new RequestOptions().placeholder(R.color.line_gray)).into(iv_product);
        tv_title.setText(bean.getShareTit());
        et_content.setText(bean.getShareDesc());
        // Puts the cursor after the prefilled description; the edited text, not the bean's, is
        // what gets shared.
        et_content.setSelection(et_content.length());
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_share);
        super.onCreate(savedInstanceState);
    }

    @Override
    @OnClick({R.id.activity_product_share_ll_back, R.id.activity_product_share_btn, R.id.activity_product_share_ll_wechat, R.id.activity_product_share_ll_weibo, R.id.activity_product_share_ll_circle, R.id.activity_product_share_ll_qq})
    public void onClick(View view) {
        // A new instance is built on every click, including back and finish, but only the share
        // branches fill it.
        Platform.ShareParams sp = new Platform.ShareParams();
        switch (view.getId()) {
            case R.id.activity_product_share_ll_back:
                // Back reports result code 1002 to the caller; the finish button closes without
                // setting a result.
                setResult(1002);
                finish();
                break;
            case R.id.activity_product_share_btn:
                finish();
                break;
            // Moments and WeChat send the same webpage card with the "wx" tag and differ only in
            // the platform used.
            case R.id.activity_product_share_ll_circle:
                sp.setTitle(title);
                sp.setText(et_content.getText().toString());
                sp.setImageUrl(imglink);
                sp.setUrl(link+shareStr+"wx");
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(ProductShareActivity.this);
                wechatMoments.share(sp);
                break;
            case R.id.activity_product_share_ll_qq:
                // QQ takes the tagged link as title url, site and site url instead of setUrl.
                sp.setTitle(title);
                sp.setTitleUrl(link+shareStr+"qq"); // 标题的超链接
                sp.setSite(link+shareStr+"qq");
                sp.setSiteUrl(link+shareStr+"qq");
                sp.setText(et_content.getText().toString());
                sp.setImageUrl(imglink);
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(ProductShareActivity.this);
                qq.share(sp);
                break;
            case R.id.activity_product_share_ll_wechat:
                sp.setTitle(title);
                sp.setText(et_content.getText().toString());
                sp.setImageUrl(imglink);
                sp.setUrl(link+shareStr+"wx");
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(ProductShareActivity.this);
                wechat.share(sp);
                break;
            case R.id.activity_product_share_ll_weibo:
                // Weibo gets the untagged link appended to the text after a space, while setUrl
                // carries the "sina"-tagged one.
                sp.setText(et_content.getText().toString() + " " + link);
                sp.setTitle(title);
                sp.setUrl(link+shareStr+"sina");
                sp.setImageUrl(imglink);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(ProductShareActivity.this);
                weibo.share(sp);
                break;

        }
    }

    /**
     * The platform callbacks only show a toast, and the screen stays open after sharing.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        showToast("分享成功！");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("分享失败！");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("取消分享！");
    }
}
