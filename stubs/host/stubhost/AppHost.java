// The start (own code): does the host's part and no more. With the stand-in server running (AppTestBase),
// it launches the app's launcher activity under Robolectric as Android does (ACTION_MAIN + CATEGORY_LAUNCHER),
// lets the main looper run the app's own flow in real time, follows every activity the app starts or
// finishes, and saves a PNG of each screen it reaches into target/screens/ (-Dhost.screens=DIR).
//   mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dhost.login=13800000001]
// -Dhost.login logs that seeded user in first, as LoginActivity would have. The log is in
// target/surefire-reports/stubhost.AppHost-output.txt. Not named *Test, so the normal test run skips it.
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zalbero.qilv.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTestBase {

    private static final long QUIET_MS = 8000, MAX_MS = 90000;
    private final File dir = new File(System.getProperty("host.screens", "target/screens"));
    private int screens;

    @Test
    public void run() throws Exception {
        dir.mkdirs();
        for (File old : dir.listFiles()) old.delete();
        if (!System.getProperty("host.login", "").isEmpty()) loginAs(System.getProperty("host.login"));
        Intent next = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        long start = System.currentTimeMillis(), quietUntil = 0;
        while (System.currentTimeMillis() < Math.min(quietUntil, start + MAX_MS) || next != null) {
            if (next != null && next.resolveActivity(app().getPackageManager()) == null) {
                System.out.println("[host] nothing here handles " + next);
                next = null;
            }
            if (next != null) {
                if (!stack.isEmpty()) {
                    shot(stack.peek().get());
                    if (stack.peek().get().isFinishing()) stack.pop().pause().stop().destroy();
                    else stack.peek().pause().stop();
                }
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    while (!stack.isEmpty()) stack.pop().destroy();
                }
                Class<? extends Activity> cls = Class.forName(next.resolveActivity(app().getPackageManager()).getClassName())
                        .asSubclass(Activity.class);
                System.out.println("[host] start " + cls.getName() + " " + next.getExtras());
                stack.push(Robolectric.buildActivity(cls, next).setup());
                quietUntil = System.currentTimeMillis() + QUIET_MS;
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                shot(stack.peek().get());
                System.out.println("[host] finished " + stack.peek().get().getClass().getName());
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) stack.peek().restart().resume();
                quietUntil = System.currentTimeMillis() + QUIET_MS;
            }
            if (stack.isEmpty() && shadowOf(app()).peekNextStartedActivity() == null) return; // it may have started one first
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app()).getNextStartedActivity();
        }
        shot(stack.peek().get());
    }

    /** Draws the activity's window into a PNG. */
    private void shot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0) return; // finished before it was ever laid out
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File png = new File(dir, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] screen " + png);
    }
}
