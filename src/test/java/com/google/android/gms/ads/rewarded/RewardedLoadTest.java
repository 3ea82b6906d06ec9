/*
 * Runs the two rewarded-ad load tasks under Robolectric: zzc with an AdRequest and zzb with an
 * AdManagerAdRequest. Whatever reaches the load callback is collected in answers. run() does not
 * answer at once; answers stay empty until the main looper is idled. MobileAds.testAdFill decides
 * the outcome, giving a RewardedAd when true and a LoadAdError when false. That flag is static and
 * would carry over to later tests, so resetFill clears it after each one.
 */
package com.google.android.gms.ads.rewarded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RewardedLoadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> answers = new ArrayList<>();
    private final RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            answers.add(ad);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            answers.add(error);
        }
    };

    @After
    public void resetFill() {
        MobileAds.testAdFill = false;
    }

    @Test
    public void adRequestLoadAnswersWithATestAdOnTheMainThread() {
        MobileAds.testAdFill = true;
        new zzc(context, "unit", new AdRequest.Builder().build(), callback).run();
        // Nothing reaches the callback yet; the answer is only posted to the main looper.
        assertTrue(answers.isEmpty());
        // Idling the main looper runs the posted callback, which makes answers grow from zero to
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertTrue(answers.get(0) instanceof RewardedAd);
    }

    @Test
    public void adManagerLoadAnswersNoFillAndAnEmptyUnitIsReportedNotThrown() {
        // testAdFill is still false here, so no RewardedAd is expected.
        new zzb(context, "unit", new AdManagerAdRequest.Builder().build(), callback).run();
        // The second run uses an empty ad unit. The test only requires that neither run throws and
        // that just one LoadAdError arrives after idling.
        new zzb(context, "", new AdManagerAdRequest.Builder().build(), callback).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertTrue(answers.get(0) instanceof LoadAdError);
    }
}
