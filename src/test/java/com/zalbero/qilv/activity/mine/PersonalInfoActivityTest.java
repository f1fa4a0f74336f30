/*
 * Covers the personal card, its edit screen, and changing the main circle from the card, checking
 * both what is shown and what the stub server's users and members tables hold afterwards. openCard
 * waits until the circles container has children and the name is filled, because both arrive from
 * requests answered after start. The circle-change test hands the card's circle list to
 * ChangeMainCircleActivity in the "bean" extra, then reopens the card to see the new company line.
 * The last two tests make a request fail and check that the screens stay usable.
 */
package com.zalbero.qilv.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.R;
import com.zalbero.qilv.base.MyApplication;

import org.junit.Test;

import java.util.List;

import stubserver.StubServer;

/** My card (J47), editing it (J48), and changing the main circle from it (J49, J29). */
public class PersonalInfoActivityTest extends AppTestBase {

    private static PersonalInfoActivity openCard() throws Exception {
        PersonalInfoActivity card = start(PersonalInfoActivity.class, null);
        ViewGroup circles = card.findViewById(R.id.ll_personal_card_circle);
        // Both conditions are needed, since the circles and the personal details can be filled at
        // different times.
        idleUntil(() -> circles.getChildCount() > 0 && !text(card, R.id.tv_name).isEmpty(), 5000);
        return card;
    }

    @Test
    public void cardShowsDetailsAndCircles() throws Exception {
        loginAs("13800000002");
        PersonalInfoActivity card = openCard();
        assertEquals("李华", text(card, R.id.tv_name));
        assertEquals("执业律师", text(card, R.id.tv_place));
        assertEquals("13800000002", text(card, R.id.tv_personal_card_phone));
        assertEquals("明理律师事务所", text(card, R.id.tv_personal_card_company));
        ViewGroup circles = card.findViewById(R.id.ll_personal_card_circle);
        // This account is in two circles. Only the first row shows the main tag and the verified
        // mark, and the second row hides the main tag.
        assertEquals(2, circles.getChildCount());
        View second = circles.getChildAt(1);
        assertEquals("知行法律服务团队", ((TextView) second.findViewById(R.id.personal_circle_name)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.tv_main_circle_tag).getVisibility());
        View first = circles.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_main_circle_tag).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_personal_auth).getVisibility());
    }

    @Test
    public void editCardSavesOnServer() throws Exception {
        loginAs("13800000001");
        PersonalInfoActivity card = openCard();
        card.findViewById(R.id.ease_title_right_text).performClick();
        // The right title text opens the edit screen, which is started from the intent captured
        // within 2000 ms.
        EditPersonalInfoActivity edit = start(EditPersonalInfoActivity.class, nextStarted(2000));
        EditText job = edit.findViewById(R.id.edit_info_et_job);
        assertEquals("合伙人律师", job.getText().toString());
        assertEquals("110105198001011234", ((EditText) edit.findViewById(R.id.edit_info_et_id)).getText().toString());
        job.setText("高级合伙人");
        edit.findViewById(R.id.ease_title_right_text).performClick();
        idleUntil(edit::isFinishing, 5000);
        assertEquals("保存成功", toast());
        // The server row holds the new job, while the stored real name keeps its value because
        // only the job was edited.
        assertEquals("高级合伙人", row("users", "uid", "1").get("job"));
        assertEquals("张明", MyApplication.getInstance().getBaseSharePreference().readRealname());
    }

    @Test
    public void editCardNeedsAName() throws Exception {
        loginAs("13800000001");
        EditPersonalInfoActivity edit = start(EditPersonalInfoActivity.class, null);
        EditText name = edit.findViewById(R.id.edit_info_et_name);
        idleUntil(() -> "张明".equals(name.getText().toString()), 5000);
        // A single space is entered, so the name check must treat blank text as missing, not only
        // zero-length text.
        name.setText(" ");
        edit.findViewById(R.id.ease_title_right_text).performClick();
        assertEquals("请填写姓名", toast());
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void changeMainCircleFromCard() throws Exception {
        loginAs("13800000002");
        PersonalInfoActivity card = openCard();
        card.findViewById(R.id.tv_personal_card_change_circle).performClick();
        Intent intent = nextStarted(2000);
        // The card passes both of its circles to the change screen as a serializable list.
        assertEquals(2, ((List<?>) intent.getSerializableExtra("bean")).size());
        ChangeMainCircleActivity change = start(ChangeMainCircleActivity.class, intent);
        assertEquals("你的账号加入了2个圈子", text(change, R.id.tv_main_circle_num));
        RecyclerView list = view(change, R.id.recycler_circle_list);
        // The second row is the non-main circle, and its change button is expected to be visible.
        View other = list.getChildAt(1).findViewById(R.id.tv_change_circle);
        assertEquals(View.VISIBLE, other.getVisibility());
        other.performClick();
        idleUntil(change::isFinishing, 5000);
        assertEquals("设置成功", toast());
        // The two membership rows swap their main_team values: utid 21 becomes "1" and utid 12
        // becomes "0".
        assertEquals("1", row("members", "utid", "21").get("main_team"));
        assertEquals("0", row("members", "utid", "12").get("main_team"));
        assertEquals("知行法律服务团队", MyApplication.getInstance().getBaseSharePreference().readCircleName());
        // The card is reopened to check that its company line follows the new main circle.
        PersonalInfoActivity again = start(PersonalInfoActivity.class, null);
        idleUntil(() -> "知行法律服务团队".equals(text(again, R.id.tv_personal_card_company)), 5000);
    }

    @Test
    public void refusedMainCircleChangeKeepsTheStoredCircle() throws Exception {
        loginAs("13800000002");
        openCard().findViewById(R.id.tv_personal_card_change_circle).performClick();
        ChangeMainCircleActivity change = start(ChangeMainCircleActivity.class, nextStarted(2000));
        String name = MyApplication.getInstance().getBaseSharePreference().readCircleName();
        // The refusal is set only after the change screen is open, and the circle name is read
        // before the click so it can be compared afterwards.
        StubServer.refuse("circle.setDefault");
        ((RecyclerView) view(change, R.id.recycler_circle_list)).getChildAt(1).findViewById(R.id.tv_change_circle).performClick();
        // Once the refused request is answered, the screen must still be open and the stored
        // circle name unchanged.
        idleUntil(() -> requestsAnswered(), 5000);
        assertFalse(change.isFinishing());
        assertEquals(name, MyApplication.getInstance().getBaseSharePreference().readCircleName());
    }

    @Test
    public void cardWhoseCirclesFailToLoadStaysUsable() throws Exception {
        loginAs("13800000002");
        MyApplication.getInstance().getBaseSharePreference().saveUuId("gone"); // the circles request answers an error
        PersonalInfoActivity card = start(PersonalInfoActivity.class, null);
        idleUntil(() -> requestsAnswered(), 5000);
        card.findViewById(R.id.tv_personal_card_change_circle).performClick();
        // With no circles loaded, the change entry answers with this toast.
        assertEquals("您还未加入圈子", toast());
    }
}
