package com.ralvovio.demo.utils.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowLog;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Job 26: app-open, interstitial and splash ads through the Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends ServerTest {

    @After
    public void noTestAds() {
        MobileAds.testAdFill = false;
        RxJavaHooks.reset();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static long appOpenLogs(String message) {
        return ShadowLog.getLogsForTag("AppOpenManager").stream().filter(l -> l.msg.equals(message)).count();
    }

    /** Leaves the app and comes back: the process lifecycle starts again. */
    private static void backAgain(ActivityController<SplashActivity> splash) {
        splash.pause().stop();
        idle(1000);
        splash.start().resume();
        idle(100);
    }

    @Test
    public void appOpenAdShowsOnAReturnOnceATestAdHasLoaded() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(100);
        // No fill: nothing to show, and the splash goes on.
        assertEquals(1, appOpenLogs("Can not show ad."));
        assertFalse(splash.get().isDestroyed());

        MobileAds.testAdFill = true;
        backAgain(splash);
        assertEquals(2, appOpenLogs("Can not show ad."));
        assertEquals(0, appOpenLogs("Will show ad."));
        backAgain(splash);
        assertEquals(1, appOpenLogs("Will show ad."));
    }

    @Test
    public void interstitialsLoadPerSourceAndTheSplashAdCallsBackWhenClosed() {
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

        assertFalse(ads.showSplashAd(activity, AdSource.Splash, () -> closed[0] = true));
        idle(100);
        assertFalse(closed[0]);
        assertTrue(ads.showSplashAd(activity, AdSource.Splash, () -> closed[0] = true));
        idle(100);
        assertTrue(closed[0]);
    }
}
