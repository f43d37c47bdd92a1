package io.ixvalor.androidads.adslots.banner

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import timber.log.Timber

/**
 * Forwards each AdListener callback to every listener of the slot. Errors are passed on as
 * strings. Load results go to a copy of the list, since a listener may remove itself when told.
 */
class BannerAdSlotListener(var adSlot: BannerAdSlot) : AdListener() {

    override fun onAdClicked() {
        adSlot.adSlotListeners.forEach { it.onAdClicked() }
    }

    override fun onAdClosed() {
        adSlot.adSlotListeners.forEach { it.onAdClosed() }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Timber.e("BannerAdSlot failed to load: %s", adError)
        adSlot.adSlotListeners.toList().forEach { it.onAdFailedToLoad(adError.toString()) }
    }

    override fun onAdLoaded() {
        Timber.i("BannerAdSlot loaded")
        // A 1x1 ad view is treated as an empty ad response
        if (adSlot.adView.width == 1 && adSlot.adView.height == 1) {
            adSlot.adSlotListeners.toList().forEach { it.onAdEmpty() }
        } else {
            adSlot.adSlotListeners.toList().forEach { it.onAdLoaded() }
        }
    }

    override fun onAdOpened() {
        adSlot.adSlotListeners.forEach { it.onAdOpened() }
    }
}
