/*
 * Pops up a full-width sheet of share buttons from the bottom of the screen. setShareData stores a
 * link, title, description and image address. A tap on a platform button packs them into ShareSDK
 * ShareParams shaped for that platform and shares through it. The platform's result goes to the
 * listener given to the constructor. Until setShareData is called, all four fields are null.
 */
package com.zalbero.qilv.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalbero.qilv.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Bottom popup with the share targets (WeChat, Moments, QQ, Weibo). A tap shares the data given
 * to setShareData as a web page; the result goes to the listener passed in.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Set on each platform just before it shares, so the platform's complete, error and cancel
     * callbacks reach the caller.
     */
    private PlatformActionListener listener;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareImageUrl;

    public SharePopupWindow(Activity activity, PlatformActionListener listener) {
        super(activity);
        this.listener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.share_popup_window, null);
        view.findViewById(R.id.share_popup_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_popup_moments).setOnClickListener(this);
        view.findViewById(R.id.share_popup_qq).setOnClickListener(this);
        view.findViewById(R.id.share_popup_weibo).setOnClickListener(this);
        view.findViewById(R.id.share_popup_cancel).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background drawable lets a tap outside the
        // sheet, or the back key, dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimBottom);
    }

    public void setShareData(String url, String title, String desc, String imageUrl) {
        this.shareUrl = url;
        this.shareTitle = title;
        this.shareDesc = desc;
        this.shareImageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so every button closes the sheet, including cancel, which then ends at
        // the default case.
        dismiss();
        // Title, text and image are shared by all platforms; the Weibo case replaces the text.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareDesc);
        sp.setImageUrl(shareImageUrl);
        String name;
        switch (v.getId()) {
            case R.id.share_popup_wechat:
                sp.setUrl(shareUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                name = Wechat.NAME;
                break;
            case R.id.share_popup_moments:
                sp.setUrl(shareUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                name = WechatMoments.NAME;
                break;
            // QQ gets the link through its title and site link fields, with no share type set.
            case R.id.share_popup_qq:
                sp.setTitleUrl(shareUrl);
                sp.setSite(shareUrl);
                sp.setSiteUrl(shareUrl);
                name = QQ.NAME;
                break;
            case R.id.share_popup_weibo:
                // Weibo has no link field of its own in the post: the link ends the text.
                sp.setText(shareDesc + " " + shareUrl);
                // The link is also set in its own field, besides being appended to the text.
                sp.setUrl(shareUrl);
                name = SinaWeibo.NAME;
                break;
            // The cancel button lands here: the sheet is already closed and nothing is shared.
            default:
                return;
        }
        // Platforms are looked up by the NAME constant picked in the switch.
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }
}
