/*
 * WelcomeActivity shows four pages, and its enter button becomes visible only on the last one.
 * Entering opens login and stores the current app version as the welcome version. A later start
 * that finds this version stored goes straight to login and finishes.
 */
package com.zalbero.qilv.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.utils.SystemUtil;

import org.junit.Test;

/** The welcome pages (common-main-mine J3), started by their manifest entry (nothing in the code starts them). */
public class WelcomeTest extends AccountTestBase {

    @Test
    public void lastPageEntersTheAppAndTheNextOpenGoesStraightToLogin() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        ViewPager pages = welcome.findViewById(R.id.launcher_viewpager);
        View enter = welcome.findViewById(R.id.launcher_btn);
        // The pages are indexed 0 to 3, so item 3 is the last one.
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(View.INVISIBLE, enter.getVisibility());
        pages.setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        started(LoginActivity.class);
        // The stored welcome version equals the app's current version, which is what lets the
        // second start skip the pages.
        assertEquals(SystemUtil.getVersion(app()), prefs().readWelcomeVer());

        // On this second start no page is shown: the activity finishes and starts login.
        WelcomeActivity again = start(WelcomeActivity.class, null);
        started(LoginActivity.class);
        assertTrue(again.isFinishing());
    }
}
