package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** For the consultation tests: a consultation opened as its lists open it, shown texts, rows, dialogs, server rows. */
abstract class QuizTestBase extends AppTestBase {

    /** Logs 张律师 in and opens a consultation as MyQuizActivity does (extra dynamicid), plus the extras given. */
    static QuizDetailsActivity open(String dynamicid, String... extras) throws Exception {
        loginAs("13800000001");
        Intent intent = new Intent(app(), QuizDetailsActivity.class).putExtra("dynamicid", dynamicid);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        QuizDetailsActivity quiz = start(QuizDetailsActivity.class, intent);
        idleUntil(() -> quiz.findViewById(R.id.activity_quiz_details_header_tv_name) != null
                && ((TextView) quiz.findViewById(R.id.activity_quiz_details_header_tv_name)).length() > 0, 5000);
        return quiz;
    }

    static RecyclerView answers(QuizDetailsActivity quiz) {
        return quiz.findViewById(R.id.activity_quiz_details_rv);
    }

    /** Whether the answer list (absent while loading) shows text. */
    static boolean shows(QuizDetailsActivity quiz, String text) {
        return answers(quiz) != null && texts(answers(quiz)).contains(text);
    }

    /** The texts of the row of a list that holds text, "" if none. */
    static String shown(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return texts(list.getChildAt(i));
        return "";
    }

    /** Waits until the list shows a row holding text, and returns the row. */
    static View row(RecyclerView list, String text) throws InterruptedException {
        idleUntil(() -> !shown(list, text).isEmpty(), 5000);
        for (int i = 0; ; i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
    }

    /** Taps the button that reads label on the confirm dialog now showing. */
    static void confirm(String label) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.dialog_custom_first, R.id.dialog_custom_second}) {
            if (label.equals(((TextView) dialog.findViewById(id)).getText().toString())) dialog.findViewById(id).performClick();
        }
    }

    /** Sends text from the comment box now showing, whose hint must read hint. */
    static void send(String hint, String text) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et) != null, 5000);
        EditText box = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et);
        assertEquals(hint, box.getHint().toString());
        box.setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_tv_send).performClick();
    }

    /** A finger pulls the list down from its top (down) or up from its bottom. */
    static void pull(PullToRefreshScrollView v, boolean down) {
        v.getRefreshableView().scrollTo(0, down ? 0 : 10000);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 101; i++) {
            int y = down ? 10 + 6 * Math.min(i, 100) : 610 - 6 * Math.min(i, 100);
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : i == 101 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
    }

    /** The comment (answer) the server stored last. */
    static Map<String, Object> lastComment() {
        List<Map<String, Object>> all = StubServer.rows("comments");
        return all.get(all.size() - 1);
    }

    static Map<String, Object> server(String table, String field, String value) {
        for (Map<String, Object> row : StubServer.rows(table)) if (value.equals(String.valueOf(row.get(field)))) return row;
        return null;
    }
}
