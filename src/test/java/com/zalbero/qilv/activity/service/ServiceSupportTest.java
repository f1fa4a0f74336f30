/*
 * Builds the eight-service list that ServiceSupportMoreActivity receives as its "list" extra, then
 * taps one service. It follows the Intent that screen starts into ServiceQuizActivity, where a
 * grid adds or removes services and a field holds the question. Committing posts a Consultation
 * row to the stub server's dynamics table. The tests read back the row's type, member and joined
 * service names, and check both validation toasts.
 */
package com.zalbero.qilv.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.mine.MineTestBase;
import com.zalbero.qilv.bean.work.ServiceListBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;

/** Service support (notes J57): more services, then a consultation about the chosen ones. */
public class ServiceSupportTest extends MineTestBase {

    /**
     * Eight names, so the test can show that only the first seven appear; indexes 6 and 7 are used
     * below.
     */
    private static final String[] NAMES = {"合同起草", "合同审查", "法律咨询", "律师函", "诉讼代理", "劳动仲裁", "知识产权", "企业合规"};

    private static Intent services() {
        ArrayList<ServiceListBean> list = new ArrayList<>();
        for (String name : NAMES) {
            ServiceListBean bean = new ServiceListBean();
            bean.setName(name);
            list.add(bean);
        }
        // Every bean carries only a name, which is what the more screen lists and the quiz title
        // shows.
        return new Intent(app(), ServiceSupportMoreActivity.class).putExtra("list", list);
    }

    /** 获得支持 › the tapped service: the quiz screen with that service chosen. */
    private ServiceQuizActivity openQuiz(String name) throws Exception {
        ServiceSupportMoreActivity more = start(ServiceSupportMoreActivity.class, services());
        RecyclerView list = view(more, R.id.service_support_more_list);
        // Reaching NAMES[6] shows seven rows are listed; the next line proves the eighth is not.
        row(list, NAMES[6]);
        assertNull(find(list, NAMES[7])); // the first seven only
        row(list, name).performClick();
        // The Intent the more screen started is replayed to build the quiz, so the tapped service
        // travels as the app sends it.
        return start(ServiceQuizActivity.class, nextStarted(5000));
    }

    @Test
    public void asksAboutTheTappedService() throws Exception {
        loginAs("13800000001");
        ServiceQuizActivity quiz = openQuiz("律师函");
        assertEquals("律师函", text(quiz, R.id.ease_title_title));
        GridView grid = quiz.findViewById(R.id.service_quiz_grid);
        // Grid position 1 holds 合同审查; together with the preselected 律师函, the expected
        // consult_title lists 合同审查 first, joined by 、.
        grid.performItemClick(null, 1, 0); // and 合同审查 too
        ((EditText) quiz.findViewById(R.id.service_quiz_et_content)).setText("供应商拖欠货款三个月");
        quiz.findViewById(R.id.service_quiz_commit).performClick();
        idleUntil(quiz::isFinishing, 5000);
        assertEquals("发布成功", toast());
        // The last dynamics row is the one this commit just posted.
        Map<String, Object> row = StubServer.rows("dynamics").get(StubServer.rows("dynamics").size() - 1);
        assertEquals("Consultation", row.get("type"));
        assertEquals("1", row.get("memberid"));
        assertEquals("合同审查、律师函", ((Map<?, ?>) row.get("extData")).get("consult_title"));
    }

    @Test
    public void quizNeedsAServiceAndAQuestion() throws Exception {
        loginAs("13800000001");
        ServiceQuizActivity quiz = openQuiz("合同起草");
        // With nothing typed, the content toast comes first, so content is checked before the
        // service.
        quiz.findViewById(R.id.service_quiz_commit).performClick();
        assertEquals("请填写咨询内容", toast());
        ((GridView) quiz.findViewById(R.id.service_quiz_grid)).performItemClick(null, 0, 0);
        ((EditText) quiz.findViewById(R.id.service_quiz_et_content)).setText("问题");
        quiz.findViewById(R.id.service_quiz_commit).performClick();
        assertEquals("请选择服务", toast());
        assertTrue(!quiz.isFinishing());
    }
}
