/*
 * Configures the ad SDK when a lifecycle this observer is attached to reaches ON_CREATE, and opens
 * interstitials on request. Setup reads ad data from the current remote config and always turns
 * test mode off. It adds each optional bidder whose identifier is present, then passes the
 * configuration to AdaAds.adsInterface.setup.
 */
package rtl2.whitelabel.ads.gujems

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.ext.getAppController
import app.info.AppConfig
import io.ixvalor.androidads.AdaAds
import io.ixvalor.androidads.adslots.AdSlotManagerConfig
import io.ixvalor.androidads.adslots.interstitial.InterstitialConfig
import rtl2.whitelabel.AppController
import rtl2.whitelabel.core.config.ConfigsRepository

object GujemsTracker : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initialise() {

        // If the config has not loaded yet, adsData is null and setup still runs, just without any
        // bidder settings.
        val adsData = ConfigsRepository.config.value?.ads?.adsData
        val appName = AppConfig.appName
        val context = getAppController()

        val config = AdSlotManagerConfig(
            context,
            appName
        )

        config.setTestMode(false)

        adsData?.apply {
            // Null and empty identifiers are both skipped, so a blank config value never reaches
            // the SDK configuration.
            if (!ottoPlacementId.isNullOrEmpty()) {
                config.setOttoOrbidder(ottoPlacementId)
            }
            if (!criteoAdUnitId.isNullOrEmpty()) {
                config.setCriteo(criteoAdUnitId, AppController.getInstance())
            }

            if (yieldLab != null) {
                val map = HashMap<String, String>()
                // Entries are copied into a string HashMap; an entry whose key repeats overwrites
                // the earlier one.
                yieldLab.forEach { data ->
                    map[data.key] = data.value
                }
                config.setYieldlab(map)
            }
        }


        AdaAds.adsInterface.setup(config)
    }

    fun showInterstitial(targetActivity: Activity?, adZone: String?) {
        // Nothing is created when either the ad zone or the activity is null; otherwise the zone
        // becomes the interstitial's ad unit.
        adZone?.let {
            val interstitialConfig = InterstitialConfig(false);
            interstitialConfig.adUnit = it
            targetActivity?.let { targetActivity ->
                AdaAds.adsInterface
                    .createInterstitialAdSlot(targetActivity, interstitialConfig, true)
            }
        }
    }
}
