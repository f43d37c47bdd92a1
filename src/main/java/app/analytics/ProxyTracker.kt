/*
 * Sends track events to the proxy tracking backend through TrackingRepository. When tracking is
 * enabled, the event is turned into a model and then a track object on the caller's thread. Only
 * the post runs in a coroutine on a one-thread executor, so posts go out one at a time. A null
 * event produces nothing.
 */
package app.analytics

import analytics.TrackListener
import analytics.TrackingManager
import analytics.TrackingSetupProperties
import app.tracking.TrackEvent
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import rtl2.whitelabel.core.tracking.proxy.TrackingRepository

class ProxyTracker(private val setupProperties: TrackingSetupProperties) : TrackListener,
    CoroutineScope {
    private val executor = Executors.newScheduledThreadPool(1)
    private val dispatcher = executor.asCoroutineDispatcher()
    private val job = Job()

    override fun onTrackEvent(action: TrackEvent?) {
        if (!TrackingManager.trackingEnabled) return
        val model = action?.let { TrackFactory.createTrackModel(action, setupProperties) }
        val trackObject = when {
            action != null && model != null -> TrackFactory.createTrackObject(action, model)
            else -> null
        }
        trackObject?.let {
            launch {
                TrackingRepository.postTrack(trackObject)
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = dispatcher + job
}
