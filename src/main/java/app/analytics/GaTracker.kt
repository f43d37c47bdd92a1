/*
 * Forwards track events to Google Analytics through one tracker built from the given tracking id.
 * Each accepted event is handled in a coroutine on a one-thread executor, so sends leave the
 * caller's thread and run one at a time. Screen-selection events become screen views. Every other
 * event becomes a GA event whose category is its default key, with custom dimensions from params
 * and custom metrics from numericParams.
 */
package app.analytics

import android.annotation.SuppressLint
import android.content.Context
import analytics.TrackListener
import analytics.TrackingManager
import analytics2.SelectScreenKey
import app.tracking.TrackEvent
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import rtl2.whitelabel.core.utils.logd

@SuppressLint("MissingPermission")
class GaTracker(
    appContext: Context,
    gaTrackingId: String
) : TrackListener, CoroutineScope {
    /**
     * A single thread means the coroutines launched here never run at the same time against the
     * shared tracker.
     */
    private val executor = Executors.newScheduledThreadPool(1)
    private val dispatcher = executor.asCoroutineDispatcher()
    private val job = Job()
    private val tracker: Tracker

    init {
        val gaAnalytics = GoogleAnalytics.getInstance(appContext)
        tracker = gaAnalytics.newTracker(gaTrackingId)
    }

    override fun onTrackEvent(action: TrackEvent?) {
        // The global switch is read when the event arrives, so an event already launched is still
        // sent if tracking is turned off afterwards.
        if (!TrackingManager.trackingEnabled) return
        launch {
            action?.let {
                when (action.key) {
                    is SelectScreenKey -> {
                        // Only the second part of the pair is used as the screen name; with no
                        // screen_name param, nothing is sent for this event.
                        val screenName = action.params["screen_name"]?.second
                        logd("TRACKING SCREEN: $screenName")
                        screenName?.let {
                            tracker.setScreenName(screenName)
                            tracker.send(HitBuilders.ScreenViewBuilder().build())
                        }
                    }
                    else -> {
                        logd("GATRACKER: -> Send track action to GA: ${action.key}")
                        val eventBuilder = HitBuilders.EventBuilder().setCategory(action.defaultKey)
                        applyDimensions(eventBuilder, action)
                        applyMetrics(eventBuilder, action)

                        tracker.send(eventBuilder.build())
                    }
                }
            }
        }
    }

    private fun applyMetrics(
        eventBuilder: HitBuilders.EventBuilder?,
        action: TrackEvent
    ) {
        action.numericParams.keys.forEach {
            val key = it.toInt()
            eventBuilder?.setCustomMetric(key, action.numericParams[key] ?: 0.0f)
        }
    }

    private fun applyDimensions(
        eventBuilder: HitBuilders.EventBuilder?,
        action: TrackEvent
    ) {
        // The map key itself is not sent: each value pair gives the dimension index (first) and
        // its text (second), e.g. 5 to "home" sets custom dimension 5 to "home".
        for (key in action.params.keys) {
            action.params[key].let {
                logd("GATRACKER: $it")
                if (it != null && eventBuilder != null)
                    eventBuilder.setCustomDimension(
                        it.first.toInt(),
                        it.second
                    )
            }
        }
    }

    /**
     * Reads the tracker's "&cid" field; the nullable type lets a missing value come back as null.
     */
    fun getClientId(): String? = tracker["&cid"]

    override val coroutineContext: CoroutineContext
        get() = dispatcher + job
}
