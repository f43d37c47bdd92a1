/*
 * Sets up the ad SDK, reads the platform advertising ID and stores a combined opt-out decision in
 * PreferencesManager. It also decides from the device locale's country whether to show an
 * ad-personalization opt-in. initAdvertisingId runs its work in a background IO coroutine, so the
 * stored AdInfo exists only after that job finishes.
 */
package rtl2.whitelabel.core.utils

import android.os.Build
import androidx.annotation.Keep
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.ixvalor.androidads.AdaAds
import io.ixvalor.androidads.adslots.AdSlotManagerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.info.AppConfig

object AdUtils {
    private var job: Job? = null

    private val COUNTRIES_FOR_AD_OPTIN = listOf("AT")

    /**
     * Any Throwable is logged and turned into null, which the caller treats as having no ID.
     */
    fun getAdvertisingIdClientInfo(): AdvertisingIdClient.Info? {
        return try {
            AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext())
        } catch (e: Throwable) {
            loge("Init ad id failed: ", e)
            null
        }
    }

    fun showAdPersonalizationOptIn(): Boolean {
        // Only the first locale is checked, so a device set to de-AT gives true and de-DE gives
        // false.
        val country = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getApplicationContext().resources.configuration.locales.get(0)?.country
        } else {
            @Suppress("deprecation")
            getApplicationContext().resources.configuration.locale.country
        }
        return COUNTRIES_FOR_AD_OPTIN.contains(country)
    }

    fun initAdvertisingId() {
        // Each call replaces the stored job without cancelling an earlier one.
        job = GlobalScope.launch(Dispatchers.IO) {
            val appName = AppConfig.appName2
            val adManagerConfig = AdSlotManagerConfig(getApplicationContext(), appName)
            adManagerConfig.setTestMode(false)

            AdaAds.adsInterface.setup(adManagerConfig)

            val advertisingIdClientInfo = getAdvertisingIdClientInfo()
            // True only when the ID info exists and limit-ad-tracking is on; null info counts as
            // not limited.
            var isNotOptingOut = advertisingIdClientInfo?.isLimitAdTrackingEnabled == true
            val adId = advertisingIdClientInfo?.id
            val adInfo = AdInfo().apply {
                // A missing ID is stored as an empty string.
                this.adId = adId ?: ""
                // The user counts as opted out when either the platform limit is on or the app
                // preference disables tracking. For example, limit off with tracking enabled gives
                // false.
                hasOptedOutOfAds = isNotOptingOut || !PreferencesManager.isTrackingEnabled()
            }

            logd("AD id: $adId out of ads: ${adInfo.hasOptedOutOfAds}")
            PreferencesManager.setAdInfo(adInfo)
        }
    }

    @Keep
    class AdInfo {
        var adId: String? = null
        var hasOptedOutOfAds = false
    }
}
