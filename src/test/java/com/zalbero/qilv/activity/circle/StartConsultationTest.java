/*
 * Tests a customer's consultation list in CustomerQuizActivity and a new consultation or session
 * in QuizActivity, each opened with the Intent its caller builds. customer waits until a known
 * consultation row shows before returning. With a shared file as the Intent's data, tapping a
 * going-on consultation forwards the file as a comment and closes the list; tapping an ended one
 * only raises a toast. quiz passes one member in lawyerlist, and submit fills in a title and
 * content and returns the Intent that started QuizDetailsActivity. The checks then read the stored
 * row through server.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizActivity;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.activity.main.CustomerQuizActivity;
import com.zalbero.qilv.bean.MembersDetailBean;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

/** A customer's consultations (CustomerQuizActivity, from the home tab's customer list) and a new one (QuizActivity). */
public class StartConsultationTest extends QuizTestBase {

    /** As HomeCustomerFragment opens a customer: extra json, and the file another app shared, if any. */
    private static CustomerQuizActivity customer(Uri file) throws Exception {
        loginAs("13800000001");
        Intent intent = new Intent(app(), CustomerQuizActivity.class).setData(file)
                .putExtra("json", "{\"CircleName\":\"华信科技有限公司\",\"Circleid\":\"3\",\"utid\":\"31\"}");
        CustomerQuizActivity quiz = start(CustomerQuizActivity.class, intent);
        // Waiting for this row makes sure the list has loaded before a test taps any row.
        row(quiz.findViewById(R.id.recycler_customer_quiz), "劳动合同到期不续签的补偿");
        return quiz;
    }

    @Test
    public void aCustomersConsultationsOpen() throws Exception {
        CustomerQuizActivity quiz = customer(null);
        assertEquals("华信科技有限公司", ((TextView) quiz.findViewById(R.id.ease_title_title)).getText().toString());
        row(quiz.findViewById(R.id.recycler_customer_quiz), "劳动合同到期不续签的补偿").performClick();
        // A tap starts the details screen with the consultation's dynamicid, 204 for this row.
        assertEquals("204", started(QuizDetailsActivity.class).getStringExtra("dynamicid"));
    }

    @Test
    public void aSharedFileGoesIntoAGoingOnConsultation() throws Exception {
        File file = new File(app().getCacheDir(), "shared/借条.txt");
        // The shared subfolder must exist before the file can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "借条".getBytes("UTF-8"));
        CustomerQuizActivity quiz = customer(Uri.fromFile(file));
        row(quiz.findViewById(R.id.recycler_customer_quiz), "商标被抢注怎么办").performClick();
        // An ended consultation refuses the file, and the list stays open for the next tap.
        assertEquals("咨询已经结束", toast());
        row(quiz.findViewById(R.id.recycler_customer_quiz), "劳动合同到期不续签的补偿").performClick();
        // Forwarding ends by finishing the list, so the toast and comment are checked only after
        // that.
        idleUntil(quiz::isFinishing, 5000);
        assertEquals("转发成功", toast());
        assertEquals("204", lastComment().get("dynamicid"));
        // The stored comment's filere field names the shared file.
        assertTrue(String.valueOf(lastComment().get("filere")).contains("借条.txt"));
    }

    /** QuizActivity as the member screens open it: the member chosen, title and type, plus the extras given. */
    private static QuizActivity quiz(String memberid, String name, String title, String type, String... extras) throws Exception {
        loginAs("13800000001");
        MembersDetailBean member = new MembersDetailBean();
        member.setMemberid(memberid);
        member.setFullName(name);
        ArrayList<MembersDetailBean> lawyers = new ArrayList<>();
        // lawyerlist is a list of member beans even though one member is chosen.
        lawyers.add(member);
        Intent intent = new Intent(app(), QuizActivity.class).putExtra("lawyerlist", lawyers).putExtra("title", title).putExtra("type", type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return start(QuizActivity.class, intent);
    }

    private static Intent submit(QuizActivity quiz, String title, String content) throws Exception {
        ((EditText) quiz.findViewById(R.id.activity_quiz_et_title)).setText(title);
        ((EditText) quiz.findViewById(R.id.activity_quiz_et_content)).setText(content);
        quiz.findViewById(R.id.activity_quiz_btn).performClick();
        return started(QuizDetailsActivity.class);
    }

    @Test
    public void aNewConsultationWithTheChosenMember() throws Exception {
        QuizActivity quiz = quiz("151", "陈刚", "咨询", "Consultation", "circleid", "3", "utid", "31");
        assertEquals("陈刚", ((TextView) quiz.findViewById(R.id.activity_quiz_tv_lawyer)).getText().toString());
        quiz.findViewById(R.id.activity_quiz_btn).performClick();
        // Tapping with empty fields is refused before anything is sent.
        assertEquals("请输入咨询内容", toast());
        Intent opened = submit(quiz, "竞业限制协议", "竞业限制补偿金每月多少合适？");
        assertEquals("发布成功", toast());
        Map<String, Object> row = server("dynamics", "dynamicid", opened.getStringExtra("dynamicid"));
        // The stored row has the given type, the circleid extra "3", lawcircleid "1" and the
        // chosen member's id as lawyerids.
        assertEquals("Consultation 3 1 151", row.get("type") + " " + row.get("circleid") + " " + row.get("lawcircleid") + " " + row.get("lawyerids"));
        QuizDetailsActivity details = start(QuizDetailsActivity.class, opened);
        idleUntil(() -> shows(details, "竞业限制补偿金每月多少合适？\n") && shows(details, "参与成员\n张律师\n陈经理\n"), 5000);
    }

    @Test
    public void aSessionWithATeamMemberOpensAsASession() throws Exception {
        Intent opened = submit(quiz("2", "李华", "会话", "talk"), "开庭安排", "周五的庭你能去吗？");
        Map<String, Object> row = server("dynamics", "dynamicid", opened.getStringExtra("dynamicid"));
        // Without a circleid extra the row's circleid is "1", and lawyerids is the member id "2".
        assertEquals("talk 1 2", row.get("type") + " " + row.get("circleid") + " " + row.get("lawyerids"));
        QuizDetailsActivity details = start(QuizDetailsActivity.class, opened);
        idleUntil(() -> shows(details, "会话记录\n周五的庭你能去吗？\n"), 5000);
        // A talk shows session wording in the title and the end label, and the right-hand area is
        // hidden.
        assertEquals("会话详情\n会话完成\n", texts(details.findViewById(R.id.tv_detail_title)) + texts(details.findViewById(R.id.activity_quiz_end)));
        assertEquals(View.GONE, details.findViewById(R.id.ll_right).getVisibility());
    }
}
