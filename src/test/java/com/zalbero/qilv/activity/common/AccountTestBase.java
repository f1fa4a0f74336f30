package com.zalbero.qilv.activity.common;

import android.app.Activity;
import android.widget.EditText;

import com.zalbero.qilv.AppTestBase;
import com.zalbero.qilv.base.BaseSharePreferences;
import com.zalbero.qilv.base.MyApplication;

import java.util.Map;

import stubserver.StubServer;

/** What the account tests (launch, login, registration, password, welcome) share. */
abstract class AccountTestBase extends AppTestBase {

    static BaseSharePreferences prefs() {
        return MyApplication.getInstance().getBaseSharePreference();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The server's user row of a phone. */
    static Map<String, Object> user(String phone) {
        return row("users", "phone", phone);
    }

    /** Asks for an SMS code on a screen and returns the code the phone receives. */
    static String smsCode(Activity a, int button, String phone) throws InterruptedException {
        click(a, button);
        idleUntil(() -> "验证码已发送".equals(toast()), 5000);
        return StubServer.smsCode(phone);
    }
}
