/*
 * Tests ReleaseNewsActivity publishing a new news item and editing one opened from its more menu.
 * open must run first, since it sets the activity and the editor's ShadowWebView that every other
 * helper uses. The WebView loads no page here, so the test drives RichEditor's client by hand. It
 * reports the page as finished, feeds typed content in as a callback URL, and polls the last
 * evaluated JavaScript for the command a button should send. Results are read from the toast and
 * from the stub server's "dynamics" rows, whose ext map holds the title and the escaped content.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.text.Html;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ReleaseNewsActivity;
import com.zalbero.qilv.view.CustomProgress;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/**
 * 发布新闻 (circle-activity H1-H3, J1; circle-adapter-fragment 1.C). Nothing starts a new item, so its manifest entry
 * does with the extras it reads; an item is edited from its more menu. The editor is a WebView: the test loads its
 * page and reports what is typed as its script does.
 */
public class ReleaseNewsActivityTest extends PublishTestBase {

    private ReleaseNewsActivity news;
    private ShadowWebView editor;

    /** The editor: the Intent its caller sent, or (null) a new item of the logged-in user's team. */
    private void open(Intent intent) throws Exception {
        // Only a new item needs a login here; an Intent from edit carries its login as edit's
        // first argument.
        if (intent == null) loginAs("13800000001");
        news = start(ReleaseNewsActivity.class, intent != null ? intent : new Intent(app(), ReleaseNewsActivity.class).putExtra("classid", "1").putExtra("teamid", "1").putExtra("utid", "11"));
        RichEditor view = news.findViewById(R.id.richEditor);
        editor = shadowOf(view);
        // RichEditor runs its script commands once its client has seen the page finish, so the
        // test reports the finish itself.
        editor.getWebViewClient().onPageFinished(view, editor.getLastLoadedUrl());
    }

    private void typeInEditor(String html) {
        editor.getWebViewClient().shouldOverrideUrlLoading((RichEditor) news.findViewById(R.id.richEditor), "re-callback://" + html);
    }

    private void waitForScript(String part) throws InterruptedException {
        // String.valueOf turns a null (no script run yet) into "null", so the wait keeps polling
        // instead of failing.
        idleUntil(() -> String.valueOf(editor.getLastEvaluatedJavascript()).contains(part), 10000);
    }

    private void publish() throws InterruptedException {
        // The wait needs a toast that differs from the one showing before the click; if a publish
        // repeats the same text, it times out.
        String before = toast();
        // The publish button carries the id activity_login_button_login.
        news.findViewById(R.id.activity_login_button_login).performClick();
        idleUntil(() -> toast() != null && !toast().equals(before), 10000);
    }

    /** A stored item's content, as the app escaped it (Html.escapeHtml), read back. */
    private static String unescaped(Map<String, Object> row) {
        // Html.fromHtml undoes the escaping, so the result reads as the markup typed, e.g.
        // "<b>欢迎</b>".
        return Html.fromHtml((String) ((Map<?, ?>) row.get("ext")).get("content")).toString();
    }

    @Test
    public void publishesFormattedNewsWithAnUploadedPicture() throws Exception {
        pictures(1);
        open(null);
        ((EditText) news.findViewById(R.id.activity_product_edit_name)).setText("新所开业");
        news.findViewById(R.id.imageView3).performClick();
        assertTrue(news.findViewById(R.id.imageView3).isSelected());
        waitForScript("RE.setBold()");
        news.findViewById(R.id.imageView22).performClick();
        pickPictures(news, true, 1);
        waitForScript("RE.insertImage('https://oss.newsapp.example/static/");
        // The uploaded picture's URL is the first single-quoted argument of RE.insertImage('…').
        String picture = editor.getLastEvaluatedJavascript().split("'")[1];
        // Fetching the URL proves the picture was uploaded, not only inserted.
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(picture).build()).execute().code());
        typeInEditor("<b>欢迎</b><img src=\"" + picture + "\">");
        publish();
        assertEquals("发布成功", toast());
        assertTrue(news.isFinishing());
        // The newest row is the item just published.
        Map<String, Object> row = StubServer.rows("dynamics").get(StubServer.rows("dynamics").size() - 1);
        assertEquals("新所开业", ((Map<?, ?>) row.get("ext")).get("title"));
        assertEquals("<b>欢迎</b><img src=\"" + picture + "\">", unescaped(row));
        assertEquals("1", row.get("classid"));
    }

    @Test
    public void editsAPublishedItemFromItsMoreMenu() throws Exception {
        Intent intent = edit("13800000001", "明理律所乔迁新址");
        int rows = StubServer.rows("dynamics").size();
        open(intent);
        EditText title = news.findViewById(R.id.activity_product_edit_name);
        assertEquals("明理律所乔迁新址", title.getText().toString());
        // RichEditor's setHtml URL-encodes the content, so the stored markup is matched in its
        // encoded form.
        waitForScript("RE.setHtml('" + URLEncoder.encode("<p>本所自十二月起迁至新址办公。</p>", "UTF-8"));
        title.setText("明理律所迁址公告");
        publish();
        assertEquals("修改成功", toast());
        // An edit updates row 9101 in place; the row count must not grow.
        assertEquals(rows, StubServer.rows("dynamics").size());
        assertEquals("明理律所迁址公告", ((Map<?, ?>) dynamic("9101").get("ext")).get("title"));
        assertEquals("<p>本所自十二月起迁至新址办公。</p>", unescaped(dynamic("9101")));
        idleUntil(() -> texts(dynamics).contains("明理律所迁址公告"), 10000); // the list reloads
    }

    @Test
    public void anUntitledOrUnsentItemIsRefusedAndStaysOpen() throws Exception {
        open(null);
        publish();
        assertEquals("请输入新闻标题", toast());
        assertFalse(news.isFinishing());
        ((EditText) news.findViewById(R.id.activity_product_edit_name)).setText("新所开业");
        // With the server refusing this call, the item stays open and the progress dialog must be
        // gone.
        StubServer.refuse("circle.news");
        publish();
        assertEquals("网络异常，请稍后重试", toast());
        assertFalse(news.isFinishing() || CustomProgress.dialogIshowing());
    }

    @Test
    public void insertsALinkFromTheEditor() throws Exception {
        open(null);
        news.findViewById(R.id.activity_news_tv_link).performClick();
        idleUntil(() -> news.getFragmentManager().findFragmentByTag("link") != null, 5000);
        DialogFragment link = (DialogFragment) news.getFragmentManager().findFragmentByTag("link");
        ((EditText) link.getView().findViewById(R.id.et_linkText)).setText("最高法");
        ((EditText) link.getView().findViewById(R.id.et_linkUrl)).setText("http://www.court.example");
        link.getView().findViewById(R.id.tv_finish).performClick();
        // The finish button turns the two fields into one insertLink call, URL first, then text.
        waitForScript("RE.insertLink('http://www.court.example', '最高法')");
        idleUntil(() -> news.getFragmentManager().findFragmentByTag("link") == null, 5000);
    }
}
