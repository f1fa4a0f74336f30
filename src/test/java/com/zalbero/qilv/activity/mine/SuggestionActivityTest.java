/*
 * Drives the feedback screen against the stub server. Each test logs in, starts
 * SuggestionActivity, fills the content and contact fields and taps commit. It then checks the
 * toast, whether the activity finishes, and the feedbacks row on the server. A sent feedback
 * stores a row carrying the logged-in mobile, a blank field stops before anything is stored, and a
 * rejected session keeps the screen and the typed text.
 */
package com.zalbero.qilv.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.base.MyApplication;

import org.junit.Test;

import java.util.Map;

/** Send feedback (J56). */
public class SuggestionActivityTest extends AppTestBase {

    /**
     * Finds the stored feedback by its content; the required-fields test expects null when nothing
     * was sent.
     */
    private static Map<String, Object> stored(String content) {
        return row("feedbacks", "content", content);
    }

    @Test
    public void sendsFeedbackWithPrefilledContact() throws Exception {
        loginAs("13800000001");
        SuggestionActivity a = start(SuggestionActivity.class, null);
        // The contact field starts filled with the logged-in number, so only the content needs
        // typing here.
        assertEquals("13800000001", ((EditText) a.findViewById(R.id.edt_contact)).getText().toString());
        ((EditText) a.findViewById(R.id.activity_suggestion_editText_content)).setText("希望增加夜间模式");
        a.findViewById(R.id.activity_suggestion_button_commit).performClick();
        // Finishing marks the end of a successful send, so waiting for it keeps the toast check
        // from running too early.
        idleUntil(a::isFinishing, 5000);
        assertEquals("感谢您的反馈", toast());
        assertEquals("13800000001", stored("希望增加夜间模式").get("mobile"));
    }

    @Test
    public void contentAndContactAreRequired() throws Exception {
        loginAs("13800000001");
        SuggestionActivity a = start(SuggestionActivity.class, null);
        // With both fields empty, only the content toast shows, so content is checked before
        // contact.
        a.findViewById(R.id.activity_suggestion_button_commit).performClick();
        assertEquals("请填写您的建议", toast());
        ((EditText) a.findViewById(R.id.activity_suggestion_editText_content)).setText("界面很好用");
        ((EditText) a.findViewById(R.id.edt_contact)).setText("");
        a.findViewById(R.id.activity_suggestion_button_commit).performClick();
        assertEquals("请填写联系方式", toast());
        // A failed check keeps the screen open, and the next line shows no feedbacks row was
        // written.
        assertFalse(a.isFinishing());
        assertNull(stored("界面很好用"));
    }

    @Test
    public void rejectedFeedbackKeepsTheScreenAndText() throws Exception {
        loginAs("13800000001");
        // Replacing the stored session id makes the send fail with the expired-login toast waited
        // for below.
        MyApplication.getInstance().getBaseSharePreference().saveUuId("gone"); // the session has ended
        SuggestionActivity a = start(SuggestionActivity.class, null);
        EditText content = a.findViewById(R.id.activity_suggestion_editText_content);
        content.setText("希望增加夜间模式");
        a.findViewById(R.id.activity_suggestion_button_commit).performClick();
        idleUntil(() -> "登录已失效，请重新登录".equals(toast()), 5000);
        assertFalse(a.isFinishing());
        // The typed content survives the failure, so the user can resend it.
        assertEquals("希望增加夜间模式", content.getText().toString());
    }
}
