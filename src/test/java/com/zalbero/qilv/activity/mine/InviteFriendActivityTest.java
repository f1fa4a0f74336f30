/*
 * Checks the invite screen in two tests. The first verifies that a bitmap is drawn into the QR
 * image, that the share-picture button opens a dialog with a preview, and that the dialog's save
 * button writes invite.jpg into the public pictures directory. The second verifies that the
 * share-link button opens a popup window whose WeChat entry closes it silently and whose QQ entry
 * ends with a success toast.
 */
package com.zalbero.qilv.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Invite a friend: the QR code and saving the picture (J31), sharing the invitation link (J32). */
public class InviteFriendActivityTest extends AppTestBase {

    @Test
    public void showsQrCodeAndSavesThePicture() throws Exception {
        loginAs("13800000001");
        InviteFriendActivity a = start(InviteFriendActivity.class, null);
        // The cast to BitmapDrawable throws if the image holds any other drawable type, so this
        // also checks that the QR code is a bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.invite_qrcode)).getDrawable()).getBitmap());
        a.findViewById(R.id.share_qrcode).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) d.findViewById(R.id.show_cut_screen_img)).getDrawable());
        d.findViewById(R.id.share_img).performClick();
        assertEquals("保存图片成功", toast());
        // A length above zero shows that bytes were written, not only that an empty file was
        // created.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "invite.jpg").length() > 0);
    }

    @Test
    public void sharesTheInvitationLink() throws Exception {
        loginAs("13800000001");
        InviteFriendActivity a = start(InviteFriendActivity.class, null);
        a.findViewById(R.id.share_wx).performClick();
        idleUntil(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing(), 5000);
        PopupWindow share = shadowOf(app()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_popup_wechat).performClick();
        idleUntil(() -> !share.isShowing(), 2000);
        assertNull(toast()); // WeChat reports its own result
        // The wait below uses the same share object, so the test relies on the second click
        // showing the same PopupWindow instance again; a new instance would leave it false until
        // the 5000 ms timeout.
        a.findViewById(R.id.share_wx).performClick();
        idleUntil(share::isShowing, 5000);
        share.getContentView().findViewById(R.id.share_popup_qq).performClick();
        idleUntil(() -> "分享成功".equals(toast()), 2000);
    }
}
