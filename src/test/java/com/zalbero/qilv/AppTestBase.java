package com.zalbero.qilv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalbero.qilv.base.BaseSharePreferences;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.LoginBean;
import com.zalbero.qilv.utils.MD5Util;
import com.zalbero.qilv.utils.SystemUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.ServerRunner;
import stubserver.StubServer;

/**
 * The shared base of the app's Robolectric tests: the stand-in server (stubs/server) started once per JVM
 * and reset to its seed before each test, a seeded user logged in the way the app does it, and the main
 * looper run (with real time passing) until something holds.
 */
@RunWith(ServerRunner.class)
public abstract class AppTestBase {

    /** The password of every seeded user. */
    protected static final String PASSWORD = "123456";

    @Before
    public void resetServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        // ButterKnife's @OnClick ignores clicks until a posted runnable re-arms a static flag; a test's end
        // drops that runnable, so each test starts with the flag armed, as a new process does.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /** Lets the requests still under way answer within this test, so that no answer reaches the next one. */
    @After
    public void finishRequests() throws InterruptedException {
        idleUntil(AppTestBase::requestsAnswered, 15000);
    }

    /** True once the app's OkHttp requests under way have answered and the main looper has run what they posted. */
    protected static boolean requestsAnswered() {
        return OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs a seeded user in as LoginActivity does (POST m=login) and stores the session as it does. */
    protected static LoginBean loginAs(String phone) throws Exception {
        BaseSharePreferences prefs = MyApplication.getInstance().getBaseSharePreference();
        prefs.saveUdid(UUID.randomUUID().toString().replace("-", ""));
        FormBody form = new FormBody.Builder().add("username", phone).add("password", MD5Util.toMD5_32(PASSWORD))
                .add("clientType", "2").add("udid", prefs.readUdID()).add("userType", "2")
                .add("version", SystemUtil.getVersion(app())).build();
        Request request = new Request.Builder().url("https://app.travel-service.example/api.php?m=login").post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject reply = JSON.parseObject(response.body().string());
            assertEquals(reply.getString("errmsg"), "0", reply.getString("errno"));
            LoginBean bean = JSON.parseObject(reply.getString("rst"), LoginBean.class);
            prefs.saveLoginInfo(bean);
            prefs.saveUsername(phone);
            return bean;
        }
    }

    /**
     * Runs the main looper 10 ms a step, with 10 ms of real time between steps, until done holds. The timeout
     * counts steps, not the wall clock, so that a busy machine which stalls this thread times out no wait.
     */
    protected static void idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        for (long waited = 0; !done.getAsBoolean(); waited += 10) {
            if (waited > timeoutMs) throw new AssertionError("timed out after " + timeoutMs + " ms");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Starts an activity with the Intent (null: a plain one) and brings it to the resumed state. */
    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Waits until the screen holds the view (a loading view may stand in for a list first) and returns it. */
    protected static <V extends View> V view(Activity screen, int id) throws InterruptedException {
        idleUntil(() -> screen.findViewById(id) != null, 5000);
        return screen.findViewById(id);
    }

    protected static <V extends View> V view(View root, int id) throws InterruptedException {
        idleUntil(() -> root.findViewById(id) != null, 5000);
        return root.findViewById(id);
    }

    /** Waits until the app starts an activity and returns its Intent (each one once, oldest first). */
    protected static Intent nextStarted(long timeoutMs) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** Waits until the app starts an activity, checks that it is this screen and returns its Intent. */
    protected static Intent started(Class<?> screen) throws InterruptedException {
        Intent intent = nextStarted(5000);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Every visible text under v, one a line. */
    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The text of the TextView with that id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The first row of a server table whose fields hold these values (key, value, key, value, ...), or null. */
    protected static Map<String, Object> row(String table, String... kv) {
        for (Map<String, Object> r : StubServer.rows(table)) {
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2) all &= kv[i + 1].equals(String.valueOf(r.get(kv[i])));
            if (all) return r;
        }
        return null;
    }

    /** A pull on a list, down (refresh) or up (more): the widget hands a finger's release to the screen's listener. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void pull(PullToRefreshBase list, boolean up) throws Exception {
        Field two = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2"), one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        two.setAccessible(true);
        one.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) two.get(list);
        if (listener == null) ((PullToRefreshBase.OnRefreshListener) one.get(list)).onRefresh(list);
        else if (up) listener.onPullUpToRefresh(list);
        else listener.onPullDownToRefresh(list);
    }

    /** A finger's swipe on a pull list from fromY to toY, from its end (up, for more) or its top (down, to refresh). */
    protected static void swipe(PullToRefreshScrollView v, float fromY, float toY) {
        v.getRefreshableView().scrollTo(0, toY < fromY ? 10000 : 0);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 100; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 100, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 101, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** The text of the latest toast, or null. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
