package com.ralvovio.demo.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.ralvovio.presentation.vm.ServerTest;
import java.time.Duration;
import java.util.function.Supplier;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Screens opened the way the app opens them, against the account-server stand-in. */
public abstract class ScreenTest extends ServerTest {

    /** Requests still on their way reach this test's server, not (by a fallback) the next test's. */
    @After
    public void letRequestsFinish() {
        long end = System.currentTimeMillis() + 500;
        settle(() -> System.currentTimeMillis() >= end);
    }

    protected static <A extends Activity> A open(Class<A> cls, Intent intent) {
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        settle(() -> true);
        return a;
    }

    protected static <A extends Activity> A open(Class<A> cls) {
        return open(cls, null);
    }

    /** The activity that the screen started last, opened with its intent. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked") Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** The class name of the activity that the screen started last, once one is started (10 s at most). */
    protected static String started(Activity from) {
        Intent[] got = new Intent[1];
        settle(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
        return got[0] == null ? null : got[0].getComponent().getClassName();
    }

    /** Runs the main looper, frames included, until done (10 s at most). */
    protected static void settle(Supplier<Boolean> done) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (!done.get() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String toastAfter(View v) {
        ShadowToast.reset();
        v.performClick();
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
