/*
 * Opens both file viewers with the extras of the three screens that start them, and checks each
 * viewer per origin. The checks cover the title-bar menu items, the Intents those items start,
 * text sharing, and how the older viewer waits on the system download service. The newer viewer
 * fetches and shows the file itself. The older one enqueues a DownloadManager request, which the
 * tests complete by hand: they fetch its URL with OkHttp, write the bytes to its destination, then
 * set its status through the Robolectric shadow. tap works on the latest PopupMenu, so a menu must
 * be opened first.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.CustomProgress;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The file viewers: FileDetailNewActivity (every list opens it) and the older FileDetailActivity. */
public class FileDetailTest extends FileTestBase {

    /** The extras of FileManageActivity (a file of a folder), QuizDetailsActivity (of consultation 201), TaskFileAdapter (of task 301). */
    private static final String[][] FOLDER = {{"id", "911"}, {"fileName", "法律意见书"}, {"fileUrl", "/upload/file/opinion.txt"}},
            CONSULTATION = {{"circleid", "3"}, {"dataid", "201"}, {"fileName", "证据清单"}, {"fileUrl", "/upload/file/opinion.txt"}},
            TASK = {{"id", ""}, {"taskid", "1111"}, {"fileName", "股权转让协议初稿"}, {"fileUrl", "/upload/file/equity-draft.docx"}, {"dynamicid", "301"}};

    /**
     * Logs in, sets iscollect to "0", copies each pair as a string extra and starts the viewer; a
     * key given twice keeps its last value.
     */
    private static <T extends Activity> T view(Class<T> viewer, String[][] extras) throws Exception {
        loginAs("13800000001");
        Intent intent = new Intent(app(), viewer).putExtra("iscollect", "0");
        for (String[] e : extras) intent.putExtra(e[0], e[1]);
        return start(viewer, intent);
    }

    private static Menu menu(Activity viewer) {
        // Clicking the title's right area pops the menu; the shadow keeps it as the latest one.
        viewer.findViewById(R.id.ease_title_right_layout).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    private static void tap(int item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly, as a user's pick would; it acts on whichever popup
        // opened last.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static String shown(Activity viewer) throws InterruptedException {
        // Waits for a known phrase of the document, so the content area is filled before its text
        // is returned.
        idleUntil(() -> texts(viewer.findViewById(R.id.file_detail)).contains("建议先发律师函"), 5000);
        return texts(viewer.findViewById(R.id.file_detail));
    }

    /** The old viewer's request to the system's download service. */
    private static DownloadManager.Request download() {
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = null;
        // Request ids are tried from 0 upward until the shadow returns one, so call this only
        // after the viewer has enqueued its download.
        for (long id = 0; request == null; id++) request = shadowOf(dm).getRequest(id);
        return request;
    }

    @Test
    public void previewShowsTheDownloadedDocumentWhichShareSends() throws Exception {
        FileDetailNewActivity viewer = view(FileDetailNewActivity.class, FOLDER);
        // The header shows the file name with its extension, a newline, then the size.
        assertTrue(shown(viewer).contains("法律意见书.txt\n1 KB"));
        Menu menu = menu(viewer);
        // A folder file offers neither sync nor forward.
        assertFalse(menu.findItem(R.id.file_to_pact).isVisible() || menu.findItem(R.id.file_to_zhuan).isVisible());
        tap(R.id.file_to_share);
        Intent chooser = nextStarted(5000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a file URI; reading its bytes shows the shared copy is the
        // downloaded document.
        assertTrue(new String(Files.readAllBytes(new File(file.getPath()).toPath()), "UTF-8").contains("建议先发律师函"));
    }

    @Test
    public void fileWithoutAnExtensionOpens() throws Exception {
        // The URL has no extension, yet the title still shows the given name.
        FileDetailNewActivity viewer = view(FileDetailNewActivity.class, new String[][]{{"fileName", "证据"}, {"fileUrl", "/upload/file/opinion"}});
        assertTrue(texts(viewer.findViewById(R.id.title_bar)).contains("证据\n"));
    }

    @Test
    public void consultationFileOffersSyncToEitherKindOfFolder() throws Exception {
        Menu menu = menu(view(FileDetailNewActivity.class, CONSULTATION));
        assertTrue(menu.findItem(R.id.file_to_book).isVisible());
        assertFalse(menu.findItem(R.id.file_to_zhuan).isVisible());
        tap(R.id.file_to_pact);
        Intent sync = started(FileMoveActivity.class);
        // Sync to the pact folder passes type "10", the consultation's dataid as id, and its
        // circleid.
        assertEquals("10 201 3", sync.getStringExtra("type") + " " + sync.getStringExtra("id") + " " + sync.getStringExtra("circleid"));
        tap(R.id.file_to_book);
        // The other folder kind is passed as type "20".
        assertEquals("20", started(FileMoveActivity.class).getStringExtra("type"));
    }

    @Test
    public void taskFileIsForwardedIntoAGoingOnConsultation() throws Exception {
        FileDetailNewActivity viewer = view(FileDetailNewActivity.class, TASK);
        // Forward is offered for the task file.
        assertTrue(menu(viewer).findItem(R.id.file_to_zhuan).isVisible());
        tap(R.id.file_to_zhuan);
        MyQuizActivity quizzes = start(MyQuizActivity.class, started(MyQuizActivity.class));
        // The viewer finishes as soon as it hands over to the consultation picker.
        assertTrue(viewer.isFinishing());
        row(quizzes.findViewById(R.id.recycler_customer_list), "合同纠纷如何取证").performClick();
        idleUntil(quizzes::isFinishing, 5000);
        assertEquals("转发成功", toast());
        // The forward adds a comment to consultation 201 whose filere list holds the task file's
        // URL.
        List<?> files = (List<?>) row("comments", "dynamicid", "201").get("filere");
        assertEquals("/upload/file/equity-draft.docx", ((Map<?, ?>) files.get(0)).get("fileUrl"));
    }

    @Test
    public void shareAsTextGoesToTheMessagingAppFromBothViewers() throws Exception {
        view(FileDetailNewActivity.class, FOLDER).findViewById(R.id.share_text).performClick();
        view(FileDetailActivity.class, FOLDER).findViewById(R.id.share_text).performClick();
        // Each viewer started one send Intent; nextStarted takes them in turn.
        for (int i = 0; i < 2; i++) {
            Intent send = nextStarted(5000);
            // The share is plain text sent to a single app package.
            assertEquals(Intent.ACTION_SEND + " com.tencent.mm text/plain", send.getAction() + " " + send.getPackage() + " " + send.getType());
        }
    }

    @Test
    public void oldViewerShowsTheFileOnceTheDownloadServiceHasFetchedIt() throws Exception {
        FileDetailActivity viewer = view(FileDetailActivity.class, FOLDER);
        DownloadManager.Request request = download();
        // the system's download service: the URL into the destination, then the download marked done
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(request).getUri().toString()).build()).execute()) {
            // The server's bytes go to the request's destination, as the download service would
            // write them.
            Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), r.body().bytes());
        }
        // Three seconds with no status set: the viewer must not show the file yet, even though the
        // bytes are on disk.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(texts(viewer.findViewById(R.id.file_detail)).contains("opinion.txt"));
        // Setting a successful status is what lets the old viewer read the file.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The old viewer heads the content with the URL's file name rather than the fileName
        // extra.
        assertTrue(shown(viewer).contains("\nopinion.txt\n1 KB"));
    }

    @Test
    public void oldViewerStopsWaitingWhenTheDownloadFails() throws Exception {
        view(FileDetailActivity.class, FOLDER);
        // The progress dialog stays up while the download is pending; a failed status must dismiss
        // it.
        assertTrue(CustomProgress.dialogIshowing());
        shadowOf(download()).setStatus(DownloadManager.STATUS_FAILED);
        idleUntil(() -> !CustomProgress.dialogIshowing(), 5000);
    }

    @Test
    public void oldViewerSyncsAConsultationFileAndForwardsATaskFile() throws Exception {
        FileDetailActivity viewer = view(FileDetailActivity.class, CONSULTATION);
        // The old viewer shows a text label in its title bar in place of the menu icon; for a
        // consultation file the label is sync.
        assertTrue(texts(viewer.findViewById(R.id.title_bar)).contains("同步文件到"));
        viewer.findViewById(R.id.ease_title_right_text).performClick();
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.file_to_pact).isVisible());
        tap(R.id.file_to_book);
        assertEquals("20", started(FileMoveActivity.class).getStringExtra("type"));
        FileDetailActivity task = view(FileDetailActivity.class, TASK);
        assertTrue(texts(task.findViewById(R.id.title_bar)).contains("转发到咨询"));
        task.findViewById(R.id.ease_title_right_text).performClick();
        // For a task file the label starts MyQuizActivity directly, with no menu, carrying the
        // file URL.
        assertEquals("/upload/file/equity-draft.docx", started(MyQuizActivity.class).getStringExtra("fileUrl"));
        assertTrue(task.isFinishing());
    }
}
