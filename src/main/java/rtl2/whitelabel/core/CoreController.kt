/*
 * Holds process-wide singletons set up once at startup. init must run before context,
 * gsonInstance, featuresConfig or restartAppCallback are read, or those lateinit fields throw. The
 * tracking listener is registered separately and stays null until initTrackerListener is called.
 */
package rtl2.whitelabel.core

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.Gson
import rtl2.whitelabel.core.tracking.InstabugTracker
import rtl2.whitelabel.core.tracking.TrackingListener
import rtl2.whitelabel.core.utils.DeviceUtils
import app.info.AppConfig
import app.info.AppInfo

class CoreController {


    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        var teamsHash: String? = null

        lateinit var featuresConfig: AppInfo

        lateinit var restartAppCallback: () -> Unit
        lateinit var gsonInstance: Gson

        var trackingListener: TrackingListener? = null

        fun init(context: Context, teamsHash: String?, restartAppCallback: () -> Unit) {
            this.context = context
            // Null or empty input leaves any earlier hash in place; only a non-empty value is
            // replaced by its DeviceUtils hash.
            if (!teamsHash.isNullOrEmpty()) {
                this.teamsHash = DeviceUtils.getHash(teamsHash)
            }
            this.gsonInstance = Gson()
            this.featuresConfig = AppConfig
            this.restartAppCallback = restartAppCallback

            initTrackers()
        }

        private fun initTrackers() {
            // The instance is created and not kept.
            InstabugTracker()
        }

        fun initTrackerListener(trackingListener: TrackingListener) {
            this.trackingListener = trackingListener

        }
        fun getTrackerListener() : TrackingListener?{
            return trackingListener
        }
    }
}
