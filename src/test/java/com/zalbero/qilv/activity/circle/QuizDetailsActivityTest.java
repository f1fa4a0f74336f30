/*
 * Tests the consultation detail screen, mostly for consultation 204, against the stub server,
 * using the open, answers, row, send and confirm helpers of its base. answerAs posts another
 * lawyer's answers straight to the stub server over HTTP, so the screen must pick them up by its
 * timed poll or by a pull; collected reads the server's collections rows. The tests cover the
 * header and answers, an ended and a missing consultation, and writing, liking, deleting and
 * replying to answers. They also cover the comment right, a member without a name, audio playback,
 * images and files, the more menu, and leaving while a poll is answered.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.AnswerActivity;
import com.zalbero.qilv.activity.circle.activity.AnswerCommentDetailsActivity;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.activity.work.ChangeHeadActivity;
import com.zalbero.qilv.activity.work.FileDetailNewActivity;
import com.zalbero.qilv.base.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/** QuizDetailsActivity: a consultation (204, asked by a customer, 张律师 in charge), its lawyers and answers. */
public class QuizDetailsActivityTest extends QuizTestBase {

    /** 李律师 answers from his phone. */
    private static void answerAs(String content) throws Exception {
        // Sends the answer with the other lawyer's uuid straight to the stub server's comment
        // endpoint, as that lawyer's phone would. The response is closed unread, and the screen is
        // not told.
        FormBody form = new FormBody.Builder().add("dynamicid", "204").add("uuid", "b2e4d3c5f6a7489900bbccddeeff0102").add("content", content).build();
        new OkHttpClient().newCall(new Request.Builder().url("http://app.lawapp.example/api.php?m=dynamic.comment").post(form).build()).execute().close();
    }

    private static boolean collected() {
        // True when member 1 has a collections row for consultation 204.
        return StubServer.rows("collections").stream().anyMatch(c -> "1".equals(c.get("memberid")) && "204".equals(c.get("dynamicid")));
    }

    @Test
    public void showsTheQuestionItsLawyersAndTheAnswers() throws Exception {
        QuizDetailsActivity quiz = open("204");
        // The root view is taken from an answer row so that the whole screen, header included, can
        // be read as one text.
        View root = row(answers(quiz), "请把劳动合同发给我看看。").getRootView();
        // the lawyers come with a request of their own
        idleUntil(() -> texts(root).contains("陈经理\n2024-12-02发布\n\n咨询内容\n员工劳动合同到期，公司不再续签，要支付经济补偿吗？\n劳动合同\n点击播放\n8''\n参与成员\n张律师\n李律师\n"), 5000);
        String all = texts(root);
        // Each answer block reads name, firm, like count, text, play label and length in that
        // order; the reply preview shows two replies and a link to all three.
        assertTrue(all.contains("李律师\n明理律师事务所\n1\n需要支付，按工作年限每满一年支付一个月工资。\n点击播放\n15''\n"));
        assertTrue(all.contains("陈经理：工作满三年，补偿三个月吗？\n李律师：是的，另加未休年假工资。\n查看全部3条回复 >\n"));
    }

    @Test
    public void anEndedConsultationOffersNoAnswerAndAGoneOneCloses() throws Exception {
        // Consultation 202 is finished, so its status bar holds only the invite button and the
        // finished label. Id 999 is not on the server, and that screen closes itself.
        assertEquals("邀请成员\n咨询已完成\n", texts(open("202").findViewById(R.id.quiz_stutas_layout)));
        QuizDetailsActivity gone = start(QuizDetailsActivity.class, new Intent(app(), QuizDetailsActivity.class).putExtra("dynamicid", "999"));
        idleUntil(gone::isFinishing, 5000);
    }

    @Test
    public void newAnswersArriveByPollingAndByPullingDown() throws Exception {
        QuizDetailsActivity quiz = open("204");
        row(answers(quiz), "请把劳动合同发给我看看。");
        // The first new answer can arrive only through the timed poll, so the main looper is
        // advanced ten seconds; the second arrives through the pull. The split count of two means
        // "补偿基数" appears exactly once, so the refresh did not list the first answer again.
        answerAs("补偿基数按离职前十二个月平均工资。");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        row(answers(quiz), "补偿基数按离职前十二个月平均工资。");
        answerAs("另外注意书面通知的时间。");
        pull(quiz.findViewById(R.id.activity_quiz_details_prsv), true);
        row(answers(quiz), "另外注意书面通知的时间。");
        assertEquals(2, texts(answers(quiz)).split("补偿基数").length);
    }

    @Test
    public void answerIsWrittenOnAnswerActivityAndThenListed() throws Exception {
        QuizDetailsActivity quiz = open("204");
        // The answer button starts AnswerActivity with the consultation id and member 151, and the
        // test then runs that screen with the same intent.
        quiz.findViewById(R.id.activity_quiz_details_ll_answer).performClick();
        Intent intent = started(AnswerActivity.class);
        assertEquals("204 151", intent.getStringExtra("dynamicid") + " " + intent.getStringExtra("memberid"));
        AnswerActivity answer = start(AnswerActivity.class, intent);
        assertEquals("回复咨询\n", texts(answer.findViewById(R.id.ease_title_title)));
        // An empty reply is refused with a toast. A typed reply is sent, and the screen finishes
        // with result code 291.
        answer.findViewById(R.id.btn_reply_task).performClick();
        assertEquals("请填写回复内容", toast());
        ((EditText) answer.findViewById(R.id.edt_reply)).setText("经济补偿按N计算。");
        answer.findViewById(R.id.btn_reply_task).performClick();
        idleUntil(answer::isFinishing, 5000);
        assertEquals(291, shadowOf(answer).getResultCode());
        // Handing 291 back makes the details screen list the new answer, which shows the signed-in
        // lawyer's name, firm and zero likes.
        shadowOf(quiz).receiveResult(intent, 291, null);
        assertTrue(texts(row(answers(quiz), "经济补偿按N计算。")).startsWith("张律师\n明理律师事务所\n0\n"));
    }

    @Test
    public void collectAndUncollect() throws Exception {
        QuizDetailsActivity quiz = open("204");
        // Each tap toggles collecting: the label changes and member 1's collections row for 204
        // appears, then goes away again.
        quiz.findViewById(R.id.activity_quiz_details_ll_collect).performClick();
        idleUntil(() -> "已收藏\n".equals(texts(quiz.findViewById(R.id.activity_quiz_details_tv_collect))), 5000);
        assertTrue(collected());
        quiz.findViewById(R.id.activity_quiz_details_ll_collect).performClick();
        idleUntil(() -> "收藏\n".equals(texts(quiz.findViewById(R.id.activity_quiz_details_tv_collect))), 5000);
        assertFalse(collected());
    }

    @Test
    public void endingTheConsultationIsConfirmedFirst() throws Exception {
        QuizDetailsActivity quiz = open("204");
        // Ending asks for confirmation first. After 确定, the ended marker shows, the answer button
        // hides, and the server's extData advisoryStatus becomes "1".
        quiz.findViewById(R.id.activity_quiz_end).performClick();
        confirm("确定");
        idleUntil(() -> quiz.findViewById(R.id.activity_quiz_status_end).getVisibility() == View.VISIBLE, 5000);
        assertEquals("咨询已结束", toast());
        assertEquals(View.GONE, quiz.findViewById(R.id.activity_quiz_details_ll_answer).getVisibility());
        assertEquals("1", ((Map<?, ?>) server("dynamics", "dynamicid", "204").get("extData")).get("advisoryStatus"));
    }

    @Test
    public void replyingToAnAnswerNeedsTheCommentRight() throws Exception {
        // Opened without the comment right, tapping an answer opens no reply dialog; the main
        // looper is idled first so that a dialog posted later would still be caught.
        row(answers(open("204")), "需要支付").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Reopened with isComment "1" plus team and utid extras, the tap opens a reply box
        // addressed to the answer's author. The reply joins the preview, the count rises to four,
        // and the server stores it under the signed-in lawyer's name.
        QuizDetailsActivity quiz = open("204", "isComment", "1", "teamid", "1", "utid", "11");
        row(answers(quiz), "需要支付").performClick();
        send("回复: 李律师", "同意李律师的意见。");
        String shown = texts(row(answers(quiz), "同意李律师的意见。"));
        assertTrue(shown.contains("陈经理：工作满三年，补偿三个月吗？\n张律师：同意李律师的意见。\n查看全部4条回复 >"));
        assertEquals("张律师", server("answerReplies", "content", "同意李律师的意见。").get("nickname"));
    }

    @Test
    public void aMemberWithoutANameIsAskedForOneAndElseRepliesAnonymously() throws Exception {
        QuizDetailsActivity quiz = open("204", "isComment", "1");
        // Clearing the saved real name makes each reply tap first ask for a name. Agreeing starts
        // the personal info editor, and declining lets the reply go out and be stored as 匿名.
        MyApplication.getInstance().getBaseSharePreference().saveRealname("");
        row(answers(quiz), "需要支付").performClick();
        confirm("好的");
        started(EditPersonalInfoActivity.class);
        row(answers(quiz), "需要支付").performClick();
        confirm("算了");
        send("回复: 李律师", "同意。");
        row(answers(quiz), "匿名：同意。");
        assertEquals("匿名", server("answerReplies", "content", "同意。").get("nickname"));
    }

    @Test
    public void ownAnswerIsDeletedAfterConfirming() throws Exception {
        QuizDetailsActivity quiz = open("204");
        // The delete button on the user's own answer removes it after confirming, from both the
        // list and the server's comments row 842.
        row(answers(quiz), "请把劳动合同发给我看看。").findViewById(R.id.item_quiz_comment_tv_delete).performClick();
        confirm("确定");
        idleUntil(() -> !texts(answers(quiz)).contains("请把劳动合同发给我看看。"), 5000);
        assertNull(server("comments", "commentid", "842"));
    }

    @Test
    public void likingAnAnswerIsSentToTheServer() throws Exception {
        QuizDetailsActivity quiz = open("204");
        // Each tap on the like area toggles the like. The count goes from one to two with an
        // answerLikes row of member 1 for answer 841, then back to one with that row gone.
        row(answers(quiz), "需要支付").findViewById(R.id.prise_layout).performClick();
        idleUntil(() -> shown(answers(quiz), "需要支付").contains("明理律师事务所\n2\n"), 5000);
        assertEquals("841", server("answerLikes", "memberid", "1").get("answerid"));
        row(answers(quiz), "需要支付").findViewById(R.id.prise_layout).performClick();
        idleUntil(() -> shown(answers(quiz), "需要支付").contains("明理律师事务所\n1\n"), 5000);
        assertNull(server("answerLikes", "memberid", "1"));
    }

    @Test
    public void questionAndAnswerAudioPlayOneAtATime() throws Exception {
        QuizDetailsActivity quiz = open("204");
        // Starting an answer's audio stops the question's, whose label returns to 点击播放, so only
        // one plays at a time.
        quiz.findViewById(R.id.activity_quiz_details_header_ll_play).performClick();
        idleUntil(() -> "正在播放\n".equals(texts(quiz.findViewById(R.id.activity_quiz_details_header_tv_play))), 5000);
        row(answers(quiz), "需要支付").findViewById(R.id.item_quiz_comment_ll_play).performClick();
        idleUntil(() -> shown(answers(quiz), "需要支付").contains("正在播放\n15''"), 5000);
        assertEquals("点击播放\n", texts(quiz.findViewById(R.id.activity_quiz_details_header_tv_play)));
    }

    @Test
    public void questionImageAndFileOpen() throws Exception {
        QuizDetailsActivity quiz = open("204");
        GridView images = quiz.findViewById(R.id.activity_quiz_details_header_gv);
        // The first question image opens the big-image screen with JSON naming 2.png; the first
        // file opens the file screen with the file's name, its URL and circle id 3.
        images.performItemClick(images.getChildAt(0), 0, 0);
        assertTrue(started(BigImageActivity.class).getStringExtra("json").contains("2.png"));
        GridView files = quiz.findViewById(R.id.activity_quiz_details_file_gv);
        files.performItemClick(files.getChildAt(0), 0, 0);
        Intent file = started(FileDetailNewActivity.class);
        assertEquals("劳动合同 /upload/file/opinion.txt 3", file.getStringExtra("fileName") + " " + file.getStringExtra("fileUrl") + " " + file.getStringExtra("circleid"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void allRepliesOfAnAnswerAreShownAnsweredAndHandedBack() throws Exception {
        // The method asks for the taller screen so that all replies are laid out as list children;
        // the replies screen is run from the intent that the more-replies link started.
        QuizDetailsActivity quiz = open("204", "isComment", "1", "teamid", "1", "utid", "11");
        row(answers(quiz), "需要支付").findViewById(R.id.item_quiz_comment_tv_morecomment).performClick();
        Intent intent = started(AnswerCommentDetailsActivity.class);
        AnswerCommentDetailsActivity replies = start(AnswerCommentDetailsActivity.class, intent);
        ListView list = view(replies, R.id.activity_answer_comment_details_lv);
        // Both the adapter count and the laid-out children must reach three before a child row is
        // tapped.
        idleUntil(() -> list.getCount() == 3 && list.getChildCount() == 3, 5000);
        // Tapping the first reply answers its author, who is stored as reply_nickname. The new
        // reply becomes the fourth, and after its delete is confirmed, three remain and its server
        // row is gone.
        list.getChildAt(0).findViewById(R.id.comment_content_layout).performClick();
        send("回复: 陈经理", "不止三个月，还有年假。");
        idleUntil(() -> list.getCount() == 4, 5000);
        assertEquals("陈经理", server("answerReplies", "content", "不止三个月，还有年假。").get("reply_nickname"));
        idleUntil(() -> list.getChildCount() == 4, 5000);
        assertTrue(texts(list.getChildAt(3)).contains("不止三个月，还有年假。"));
        list.getChildAt(3).findViewById(R.id.comment_delete).performClick();
        confirm("确定");
        idleUntil(() -> list.getCount() == 3, 5000);
        assertNull(server("answerReplies", "content", "不止三个月，还有年假。"));
        // Back sets the result, which is handed to the details screen with code 888; its preview
        // then shows the latest two replies and a count of three.
        replies.onBackPressed();
        shadowOf(quiz).receiveResult(intent, 888, shadowOf(replies).getResultIntent());
        assertTrue(texts(row(answers(quiz), "陈经理：明白了，谢谢。")).contains("李律师：是的，另加未休年假工资。\n陈经理：明白了，谢谢。\n查看全部3条回复 >"));
    }

    @Test
    public void moreMenuChangesTheLawyerOrEditsTheTitle() throws Exception {
        QuizDetailsActivity quiz = open("204");
        // The more button shows a popup menu whose items are fired through the menu's listener
        // rather than by tapping views. The lawyer item starts ChangeHeadActivity for 204, and the
        // title item opens a dialog holding the current title.
        quiz.findViewById(R.id.activity_quiz_details_iv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("新建任务", menu.getMenu().getItem(0).getTitle());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.navigation_dashboard));
        assertEquals("204", started(ChangeHeadActivity.class).getStringExtra("dynamicid"));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.navigation_title));
        Dialog d = ShadowDialog.getLatestDialog();
        EditText title = d.findViewById(R.id.work_file_name_creat);
        assertEquals("劳动合同到期不续签的补偿", title.getText().toString());
        // An emptied title is refused with a toast; a new title is sent and stored as extData
        // consult_title.
        d.findViewById(R.id.work_file_name_del).performClick();
        d.findViewById(R.id.dialog_ok).performClick();
        assertEquals("咨询标题不能为空", toast());
        title.setText("到期不续签的经济补偿");
        d.findViewById(R.id.dialog_ok).performClick();
        idleUntil(() -> "标题修改成功".equals(toast()), 5000);
        assertEquals("到期不续签的经济补偿", ((Map<?, ?>) server("dynamics", "dynamicid", "204").get("extData")).get("consult_title"));
    }

    @Test
    public void leavingWhileAPollIsAnsweredIsQuiet() throws Exception {
        loginAs("13800000001");
        // The screen is built through a controller so that it can later be paused, stopped and
        // destroyed.
        ActivityController<QuizDetailsActivity> c = Robolectric.buildActivity(QuizDetailsActivity.class,
                new Intent(app(), QuizDetailsActivity.class).putExtra("dynamicid", "204")).setup();
        idleUntil(() -> shows(c.get(), "请把劳动合同发给我看看。"), 5000);
        // Ten seconds of looper time let a poll go out, and the real sleep gives its answer time
        // to come back before the screen is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(500);
        c.get().findViewById(R.id.activity_quiz_details_rl_back).performClick();
        assertTrue(c.get().isFinishing());
        // Destroying the screen and then running what is queued on the main looper must not throw,
        // even though the poll's answer arrives after the screen is gone.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
