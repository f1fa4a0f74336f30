/*
 * Launches the app through the package's own launcher intent and follows SplashActivity to the
 * screen it hands over to. Without a session that is the login screen after the banner. A stored
 * session logs in again and opens MainActivity, but a session another device took over, a refused
 * auto-login or an unknown token goes back to login and clears the session. Tests that need a
 * session seed one with loginAs before launch(). The skip button and a start over an already
 * running task must each produce at most one next screen.
 */
package com.zalbero.qilv.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The start (common-main-mine J1, J2; core J38): launcher intent, splash banner, skip, auto-login. */
public class LaunchTest extends AccountTestBase {

    /** Launches the app as Android (and the start command) does: the package's ACTION_MAIN/LAUNCHER intent. */
    private static SplashActivity launch() {
        // The intent is resolved from the package manager, so the manifest's launcher entry is
        // tested along with the activity.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return start(SplashActivity.class, launcher);
    }

    @Test
    public void launchShowsTheBannerThenTheLoginScreen() throws Exception {
        SplashActivity splash = launch();
        ImageView banner = splash.findViewById(R.id.img_splash);
        // The ImageView holds a TransitionDrawable only once the banner has been swapped in for
        // the placeholder.
        idleUntil(() -> banner.getDrawable() instanceof TransitionDrawable, 5000); // fades from the placeholder to the banner
        LoginActivity login = start(LoginActivity.class, started(LoginActivity.class));
        assertTrue(splash.isFinishing());
        assertEquals("登录", ((TextView) login.findViewById(R.id.ease_title_title)).getText().toString());
        assertTrue(login.findViewById(R.id.activity_login_button_login).isShown());
    }

    @Test
    public void skipLeavesTheSplashAtOnceAndOnlyOnce() throws Exception {
        SplashActivity splash = launch();
        // The clock is read before the skip click: the login screen must be started within 1000
        // ms, and no further start may come after 3000 ms, so the splash's own delayed hand-over
        // never fires a second time.
        long clicked = System.currentTimeMillis();
        click(splash, R.id.ll_jump);
        started(LoginActivity.class);
        assertTrue("no 2 s splash time after skip", System.currentTimeMillis() - clicked < 1000);
        idleUntil(() -> System.currentTimeMillis() - clicked > 3000, 4000);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void storedSessionLogsInAutomaticallyToTheHomeScreen() throws Exception {
        loginAs("13800000002");
        // Blanking the stored circle id lets the test see auto-login write "1" back.
        prefs().saveCircleId("");
        launch();
        Intent home = started(MainActivity.class);
        assertEquals("登录成功", toast());
        assertEquals("1", prefs().readCircleId());
        assertFalse(start(MainActivity.class, home).isFinishing());
    }

    @Test
    public void sessionTakenOverByAnotherDeviceIsCleared() throws Exception {
        loginAs("13800000001");
        String thisDevice = prefs().readUdID();
        // The second login gives the account a new udid on the server; restoring the old one
        // locally makes this install the outdated device.
        loginAs("13800000001"); // the same account logs in on another device
        prefs().saveUdid(thisDevice);
        launch();
        started(LoginActivity.class);
        assertEquals("账号已在其他设备登录，请重新登录", toast());
        // After a takeover the session is reset: uuid becomes "" and userId becomes "0".
        assertEquals("", prefs().readUuId());
        assertEquals("0", prefs().readUserId());
    }

    @Test
    public void aLaunchOverTheRunningAppOnlyFinishes() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
        // A splash that is not the task root finishes during setup; the test then waits for every
        // pending request to be answered and checks that nothing was started.
        shadowOf(splash.get()).setIsTaskRoot(false);
        assertTrue(splash.setup().get().isFinishing());
        idleUntil(() -> requestsAnswered(), 5000);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void failedAutoLoginOrTokenGoesToTheLoginScreen() throws Exception {
        loginAs("13800000002");
        StubServer.refuse("login"); // the auto-login request fails
        SplashActivity offline = launch();
        started(LoginActivity.class);
        assertTrue(offline.isFinishing());
        // After a refused auto-login the stored session is still there, so only the token is
        // replaced, with one the server does not know.
        prefs().saveUuId("gone"); // the token request answers an error without a result
        SplashActivity unknown = launch();
        started(LoginActivity.class);
        assertTrue(unknown.isFinishing());
    }
}
