/*
 * Base class for ad providers that each serve one AdSource. load starts the AdLoader's loadAd
 * stream on the IO scheduler and subscribes without callbacks, so nothing here sees the items it
 * emits. Subclasses call reportClick to post an AdClickEvent on the RxBus tag "ads_click", and use
 * the helpers to build ad requests and banner tags.
 */
package com.ralvovio.demo

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.hwangjr.rxbus.RxBus
import com.ralvovio.demo.utils.adv.AdLoader
import com.ralvovio.demo.utils.adv.AdSource
import com.ralvovio.demo.utils.adv.AdType
import rx.schedulers.Schedulers

abstract class AdProvider<T>(
    private val adUnit: AdSource) : AdLoader<T> {

    open val priority: Int
        get() = 1

    open val adSource: AdSource
        get() = adUnit

    open fun load(context: Context) {
        loadAd(context).subscribeOn(Schedulers.io()).subscribe()
    }

    protected fun reportClick(context: Context) {
        RxBus.get().post("ads_click",
            AdClickEvent(type,
                adSource,
                ))
    }

    /**
     * Two events are equal when both type and unit match, and hashCode combines the same two
     * fields (31 * type hash + unit hash), so equal events hash alike.
     */
    class AdClickEvent(private val type: AdType, private val unit: AdSource) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AdClickEvent) return false
            return type == other.type &&
                    unit == other.unit
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + unit.hashCode()
            return result
        }

        override fun toString(): String = "Event(type=$type, unit=$unit)"
    }


    protected fun buildAdRequest(): AdRequest = AdRequest.Builder().also { AppContext.instance().applyTestConfig() }.build()

    /**
     * 构建AdManagerAdRequest
     */
    protected fun buildAdManagerRequest(): AdManagerAdRequest = AdManagerAdRequest.Builder().build()

    /**
     * 构建 banner tag
     */
    protected fun bannerTag(adView: AdView): String = bannerTagFor(adView.context)

    /**
     * Uses the context's runtime class name, so a context of class MainActivity gives
     * "banner-MainActivity".
     */
    protected fun bannerTagFor(context: Context): String =
        "banner-" + context.javaClass.simpleName

    companion object {

        /**
         * logs tag
         */
        val TAG: String = "AdmobProviders"
    }
}
