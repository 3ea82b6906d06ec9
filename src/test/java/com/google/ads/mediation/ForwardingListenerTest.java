/*
 * Checks that the banner and native forwarding listeners pass each ad callback on to a mediation
 * listener, with the adapter as the first argument. A dynamic proxy stands in for the mediation
 * listener. Each call's method name goes into calls and its argument array into args at the same
 * index, so a test can read both the order of forwarded calls and what each one carried. JUnit
 * creates a fresh instance for every test method, so both lists start empty in each test.
 */
package com.google.ads.mediation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ForwardingListenerTest {
    /**
     * An anonymous subclass with no overrides; only its identity matters, because the tests
     * compare forwarded arguments to it with ==.
     */
    private final AbstractAdViewAdapter adapter = new AbstractAdViewAdapter() { };
    private final List<String> calls = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();

    /**
     * The handler answers null to every call. That suits listener methods that return void, but a
     * method with a primitive return type would fail on the null.
     */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, a) -> {
            calls.add(method.getName());
            args.add(a);
            return null;
        }));
    }

    @Test
    public void bannerCallbacksReachTheMediationListenerWithTheAdapter() {
        BannerAdForwardingListener listener = new BannerAdForwardingListener(adapter, recorder(MediationBannerListener.class));
        LoadAdError error = new LoadAdError(3, "No fill.");
        listener.onAdClicked();
        listener.onAdClosed();
        listener.onAdFailedToLoad(error);
        listener.onAdLoaded();
        listener.onAdOpened();
        listener.onAppEvent("name", "data");
        // Six listener calls give six recorded calls in the same order, and the app event is
        // forwarded as zzd.
        assertEquals(List.of("onAdClicked", "onAdClosed", "onAdFailedToLoad", "onAdLoaded", "onAdOpened", "zzd"), calls);
        // Every forwarded call, whichever its kind, must carry this very adapter as its first
        // argument.
        for (Object[] a : args) {
            assertTrue(a[0] == adapter);
        }
        // Index 2 is the third call, onAdFailedToLoad, which must forward the same error object,
        // not a copy.
        assertTrue(args.get(2)[1] == error);
        // The sixth call, zzd, must carry the event data third, after the adapter and one other
        // argument.
        assertEquals("data", args.get(5)[2]);
    }

    @Test
    public void nativeCallbacksReachTheMediationListenerWrappingUnifiedAds() {
        NativeAdForwardingListener listener = new NativeAdForwardingListener(adapter, recorder(MediationNativeListener.class));
        NativeCustomTemplateAd template = new NativeCustomTemplateAd() { };
        listener.onAdLoaded();
        listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd() { });
        listener.onCustomTemplateAdLoaded(template);
        listener.onCustomClick(template, "asset");
        listener.onAdImpression();
        // Five calls on the listener must produce only four recorded calls, named as listed.
        assertEquals(List.of("onAdLoaded", "zzc", "zze", "onAdImpression"), calls);
        // The first recorded call must carry a UnifiedNativeAdWrapper as its second argument, so
        // the unified ad is passed on wrapped, not as given.
        assertTrue(args.get(0)[1] instanceof UnifiedNativeAdWrapper);
        // The third recorded call, zze, carries the template itself and the asset name unchanged.
        assertTrue(args.get(2)[1] == template && "asset".equals(args.get(2)[2]));
    }
}
