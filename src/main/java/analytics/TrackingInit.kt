/*
 * Sets up tracking once at app start. setup stores the application context and the app config,
 * registers a core listener, and then lets TrackingManager build its trackers. The core listener
 * turns login and scored-points callbacks into tracking events that go through TrackingManager's
 * queue. Other code reads the stored context and config through TrackingAccess, so setup must run
 * before anything reads them.
 */
package analytics

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.info.AppConfig
import app.info.AppInfo
import app.tracking.PointsTrackEvent
import app.tracking.UserProfileEvent
import rtl2.whitelabel.core.CoreController
import rtl2.whitelabel.core.tracking.TrackingListener
import rtl2.whitelabel.core.updates.RefreshManager
import rtl2.whitelabel.core.user.data.UserModel
import rtl2.whitelabel.core.utils.PreferencesManager

class TrackingInit {

    companion object {

        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
        lateinit var featuresConfig: AppInfo
        lateinit var trackingListener: TrackingListener

        var enabled = false

        fun setup(context: Application, trackingSetupProperties: TrackingSetupProperties) {
            this.context = context
            // This is assigned before initialize runs, because initialize reads the config through
            // TrackingAccess. Reading an unset lateinit throws.
            this.featuresConfig = AppConfig
            this.trackingListener = TrackingListenerImpl()
            CoreController.initTrackerListener(trackingListener)
            TrackingManager.trackingEnabled = PreferencesManager.isTrackingEnabled()
            TrackingManager.initialize(context, trackingSetupProperties, enabled)
            enabled = false
        }

        private class TrackingListenerImpl : TrackingListener {
            override fun trackLogin(userModel: UserModel) {
                TrackingManager.onTrackEvent(UserProfileEvent(userModel))
                RefreshManager.start()
            }

            override fun trackScoredPoints(points: Int) {
                TrackingManager.onTrackEvent(PointsTrackEvent(points))
            }
        }
    }
}
