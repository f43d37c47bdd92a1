package io.ixvalor.androidads

import io.ixvalor.androidads.adslots.AdSlotManager
import io.ixvalor.androidads.adslots.AdaAdsInterface

/**
 * Static class containing an [AdaAdsInterface] for accessing AdaAds functionality.
 */
class AdaAds {
    companion object {
        /**
         * Makes Java callers get a static getter on AdaAds without going through Companion.
         */
        @JvmStatic
        val adsInterface: AdaAdsInterface = AdSlotManager
    }
}
