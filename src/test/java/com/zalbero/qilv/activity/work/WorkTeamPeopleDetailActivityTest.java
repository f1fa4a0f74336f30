/*
 * Reaches WorkTeamPeopleDetailActivity through the screens a user passes: the customer list, one
 * customer's detail, and its contact list, starting each next activity with the intent the tap
 * produced. It then checks the header texts, and that tv_quiz opens QuizActivity for a
 * Consultation with the customer's circleid and utid.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizActivity;

import org.junit.Test;

/** A customer's member (J55-J56), opened as a user does: customers, a customer, its member list. */
public class WorkTeamPeopleDetailActivityTest extends TeamTestBase {

    @Test
    public void showsACustomersMemberAndStartsAConsultation() throws Exception {
        loginAs("13800000001");
        CustomerManagerActivity customers = start(CustomerManagerActivity.class, null);
        row(customers.findViewById(R.id.recycler_customer_list), "华信科技有限公司").performClick();
        // The intent from the row tap is reused so that the detail screen gets the same extras.
        CustomerDetailActivity detail = start(CustomerDetailActivity.class, started(CustomerDetailActivity.class));
        row(detail.findViewById(R.id.recycler_contact), "陈刚").performClick();
        WorkTeamPeopleDetailActivity a = start(WorkTeamPeopleDetailActivity.class, started(WorkTeamPeopleDetailActivity.class));
        View root = a.getWindow().getDecorView();
        assertEquals("陈刚", text(root, R.id.tv_name));
        assertEquals("电话 13911110003", text(root, R.id.tv_phone));
        assertEquals("邮箱 chengang@huaxin.example", text(root, R.id.tv_email));

        a.findViewById(R.id.tv_quiz).performClick();
        Intent quiz = started(QuizActivity.class);
        assertEquals("Consultation", quiz.getStringExtra("type"));
        // circleid 3 matches the Circleid that HomeTabTest reads for 华信科技有限公司.
        assertEquals("3", quiz.getStringExtra("circleid"));
        assertEquals("31", quiz.getStringExtra("utid"));
    }
}
