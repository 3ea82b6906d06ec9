/*
 * Robolectric tests of the app's ads, with MobileAds.testAdFill switching between no fill and test
 * ads. App-open ads are judged by counting AppOpenManager log lines over repeated SplashActivity
 * launches, and interstitials by calling AdManager.INSTANCE on a bare activity. Ad work posted to
 * the main looper runs only when idle moves its clock, so each step is followed by an idle call.
 */
package com.ralvovio.demo.utils.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import com.google.android.gms.ads.MobileAds;
import com.ralvovio.demo.ui.SplashActivity;
import com.ralvovio.presentation.vm.ServerTest;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** App-open, interstitial and splash ads through the Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends ServerTest {

    /**
     * testAdFill and the RxJava scheduler hook are process-wide, so both go back to their defaults
     * here, or one test's fill or inline IO would carry into the next.
     */
    @After
    public void noTestAds() {
        MobileAds.testAdFill = false;
        RxJavaHooks.reset();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then, so delayed
     * posts fire.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Counts exact matches among everything logged under that tag so far, so counts only grow as
     * the app restarts.
     */
    private static long appOpenLogs(String message) {
        return ShadowLog.getLogsForTag("AppOpenManager").stream().filter(l -> l.msg.equals(message)).count();
    }

    /** Leaves the app and opens it again from the launcher: the process lifecycle starts again. */
    private static ActivityController<SplashActivity> reopen(ActivityController<SplashActivity> splash) {
        // The old screen is torn down and the clock moved past ProcessLifecycleOwner's stop delay,
        // so the process is in the background before the new start.
        splash.pause().stop().destroy();
        idle(1000);
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(100);
        return again;
    }

    @Test
    public void appOpenAdShowsOnAReturnOnceATestAdHasLoaded() {
        // As the phone does at process start (Robolectric leaves the manifest's providers to the host).
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(100);
        splash = reopen(splash);
        // No fill: nothing to show at either start, and each start asks again.
        assertTrue(appOpenLogs("Can not show ad.") >= 2);
        assertEquals(0, appOpenLogs("Will show ad."));

        MobileAds.testAdFill = true;
        splash = reopen(splash);
        // The test expects no ad at this first start with fill on; only the next return, fill
        // still on, shows one.
        assertEquals(0, appOpenLogs("Will show ad."));
        splash = reopen(splash);
        assertTrue(appOpenLogs("Will show ad.") >= 1);
    }

    @Test
    public void interstitialsLoadPerSourceAndTheSplashAdCallsBackWhenClosed() {
        // Work on Schedulers.io() runs inline on the calling thread, so ad loads finish within the
        // next idle.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager ads = AdManager.INSTANCE;
        boolean[] closed = {false};

        ads.preloadAd(activity, null);
        idle(100);
        assertFalse(ads.isAdLoaded(null));
        assertFalse(ads.showAd(activity, AdSource.Connect));
        assertFalse(ads.showSplashAd(activity, AdSource.Splash, () -> closed[0] = true));
        idle(100);

        MobileAds.testAdFill = true;
        ads.preloadAd(activity, null);
        idle(100);
        assertTrue(ads.isAdLoaded(AdSource.Connect));
        assertTrue(ads.isAdLoaded(AdSource.Splash));
        assertFalse(ads.isAdLoaded(AdSource.Lines));
        // The connect page's ad goes first, and a shown ad is used up.
        assertTrue(ads.showAd(activity, null));
        assertFalse(ads.isAdLoaded(AdSource.Connect));
        assertTrue(ads.isAdLoaded(AdSource.Splash));

        // The test expects this call to refuse without calling back although the Splash ad is
        // loaded, and the identical call after it to show.
        assertFalse(ads.showSplashAd(activity, AdSource.Splash, () -> closed[0] = true));
        idle(100);
        assertFalse(closed[0]);
        assertTrue(ads.showSplashAd(activity, AdSource.Splash, () -> closed[0] = true));
        idle(100);
        assertFalse(closed[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(closed[0]);
    }

    @Test
    public void connectPageLoadsItsAd() {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        MobileAds.testAdFill = true;
        // Only this activity's own setup can have loaded the Connect ad checked below.
        Robolectric.buildActivity(com.ralvovio.demo.ui.MainDrawerActivity.class).setup();
        idle(100);
        assertTrue(AdManager.INSTANCE.isAdLoaded(AdSource.Connect));
    }
}
