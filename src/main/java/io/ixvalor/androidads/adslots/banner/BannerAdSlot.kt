/*
 * Wraps one Ad Manager banner view in a slot view and drives its requests. Construction wires the
 * view's load and app-event callbacks and applies the ad unit and sizes from the config. loadAd
 * attaches the view, appends targetings and sends the first request, while reloadAd only resends.
 * App events from the creative can hide the view, hand it over, log request details or report an
 * empty slot.
 */
package io.ixvalor.androidads.adslots.banner

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AppEventListener
import io.ixvalor.androidads.adslots.AdSlotConfig
import io.ixvalor.androidads.adslots.AdSlotManager
import io.ixvalor.androidads.adslots.BaseAdSlot
import io.ixvalor.androidads.adslots.customtargeting.CustomTargeting
import io.ixvalor.androidads.adslots.customtargeting.PositionTargeting
import timber.log.Timber

/**
 * The lint check expects the standard view constructors, but this slot also needs its config.
 */
@SuppressLint("ViewConstructor")
open class BannerAdSlot(context: Context, adSlotConfig: AdSlotConfig) :
    BaseAdSlot(context, adSlotConfig) {

    var adView = AdManagerAdView(context)

    init {
        // Load results reach the slot's adSlotListeners through this forwarder.
        adView.adListener = BannerAdSlotListener(this)
        adView.appEventListener =
            AppEventListener { name, info -> this@BannerAdSlot.handleAppEvent(name, info) }
        loadConfig()
    }

    private fun loadConfig() {
        // Prepare adview
        adView.adUnitId = adSlotConfig.adUnit
        // The spread passes the config's size array as varargs, so the view accepts any of those
        // sizes.
        adView.setAdSizes(
            *adSlotConfig.adManagerAdSizes
        )
    }

    override fun getAdSlotSpecificTargetings(): List<CustomTargeting> {
        // The slot's own targeting is only its position from the config.
        return listOf(PositionTargeting(adSlotConfig.position))
    }

    open fun handleAppEvent(name: String, info: String?) {
        Timber.i("doAppEvent from ad received: $name ; $info")
        val infoOrEmpty = info ?: ""
        // Names are matched in lowercase, so "NoAd" behaves like "noad". Unknown names are
        // ignored, and the hand-over branch passes the raw info, which may be null.
        when (name.lowercase()) {
            "noad", "hideadview" -> hideAdView()
            "handovertoautonative2" -> Timber.e(
                "Autonative2 app event in BannerAdSlot: $infoOrEmpty"
            )
            "handoveradviewtofacebook" -> hideAdView()
            "handoveradviewtotargeting" -> AdSlotManager.handOverAdView(adView, info)
            "log" -> Timber.i("Custom log message from ad received:\n$infoOrEmpty")
            "adunit" -> Timber.i("AdRequest Info adunit: $infoOrEmpty")
            "slot" -> Timber.i("AdRequest Info slot: $infoOrEmpty")
            "creativeid" -> Timber.i("AdRequest Info creativeId: $infoOrEmpty")
            "lineitemid" -> Timber.i("AdRequest Info lineItemId: $infoOrEmpty")
            "requestedadsizes" -> Timber.i("AdRequest Info requestedAdSizes: $infoOrEmpty")
            "sitedefault" -> adSlotListeners.forEach { it.onAdEmpty() }
        }
    }


    @JavascriptInterface
    fun hideAdView() {
        // JavaScript interface calls arrive off the UI thread. The method reposts itself to the
        // main looper before touching the view.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { hideAdView() }
            return
        }
        adView.visibility = GONE
        Timber.i("hideAdView")
    }

    override fun loadAd() {
        Timber.i("loadad for adslot: %s called with adunit: %s", slotId, adView.adUnitId)
        // reloadAd skips this step and the targetings, and reuses the view already attached.
        addView(adView)
        appendCustomTargetings()
        adView.loadAd(adRequest.build())
    }

    override fun reloadAd() {
        adView.loadAd(adRequest.build())
    }
}
