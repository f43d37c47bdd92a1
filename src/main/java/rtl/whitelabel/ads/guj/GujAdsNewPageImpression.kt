/*
 * Forwards a new page impression to the AdaAds interface, passing the configured app name and the
 * activity.
 */
package rtl.whitelabel.ads.guj

import android.app.Activity

import io.ixvalor.androidads.AdaAds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.info.AppConfig

import rtl2.whitelabel.core.config.ads.Ads

object GujAdsNewPageImpression {

    suspend fun setAdsNewPageImpression(activity: Activity, adsData: Ads.AdsAndroid){
        // The call runs on the IO dispatcher, so callers suspend instead of blocking their own
        // thread.
        withContext(Dispatchers.IO) {
            AdaAds.adsInterface.setNewPageImpression(
                AppConfig.appName2,
                activity
            )
        }
    }

    fun destroyAdsPageImpression(){
    }
}
