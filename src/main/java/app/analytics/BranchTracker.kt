/*
 * Sends app tracking events to the Branch SDK on its own single-thread coroutine scope.
 * Construction sets up Branch once: debug logging, the stored opt-out preference and the analytics
 * client id as request metadata. After that, each onTrackEvent call is checked against the global
 * tracking switch and then handled on the worker thread. There, video events are filtered, a
 * standard or custom Branch event is built, and the event's parameters are attached before it is
 * logged.
 */
package app.analytics

import analytics.TrackListener
import analytics.context
import analytics.TrackingManager
import analytics.TrackingSetupProperties
import analytics2.AnalyticsEvent
import analytics2.ChooseContentEvent
import analytics2.ShareContentEvent
import analytics2.VideoViewEvent
import analytics2.ViewEvent
import app.tracking.TrackEvent
import app.tracking.VideoTracking2
import io.branch.referral.Branch
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchEvent
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.logd
import rtl2.whitelabel.core.utils.loge

/**
 * As a CoroutineScope, every launch inside runs on this tracker's own dispatcher and job rather
 * than on the caller's thread.
 */
class BranchTracker(gaTracker: GaTracker, private val setupProperties: TrackingSetupProperties) :
    TrackListener, CoroutineScope
{
    companion object {
        /**
         * Reads and compares the current Branch state first, so repeated calls with an unchanged
         * value never call disableTracking again; it lives in the companion so it can be called
         * without a tracker instance.
         */
        fun setTrackingDisabled(disableTracking: Boolean) {
            loge("BRANCH IO - disableTracking: $disableTracking")
            val branch = Branch.getAutoInstance(context)
            if (branch.isTrackingDisabled != disableTracking) {
                branch.disableTracking(disableTracking)
            }
        }
    }

    // One worker thread means launched event blocks run one at a time, in the order they were
    // submitted.
    private val executor: ExecutorService = Executors.newScheduledThreadPool(1)
    private val dispatcher: ExecutorCoroutineDispatcher = executor.asCoroutineDispatcher()

    // The getter only reads job when it is called, so job being declared below is not a problem;
    // init and later launches run after job is set.
    override val coroutineContext: CoroutineContext
        get() = dispatcher + job

    private val job: CompletableJob = Job()

    init {
        if (setupProperties.isDebug) {
            Branch.enableLogging()
        }
        // The preference stores "enabled", so it is negated; this is applied on every
        // construction, so a stored opt-out takes effect before any event is sent.
        setTrackingDisabled(!PreferencesManager.getBranchTrackingEnabled())

        // A null client id leaves the metadata unset; the escaped dollar sign makes the key
        // literally start with "$".
        val clientId = gaTracker.getClientId()
        Branch.getAutoInstance(context).apply {
            if (clientId != null) {
                setRequestMetadata("\$google_analytics_client_id", clientId)
            }
        }
    }

    // For video actions the key argument is ignored and the event is always named
    // VideoViewEvent.key; otherwise the given name is used, even when it is null.
    private fun buildEvent(isVideoAction: Boolean, key: String?): BranchEvent {
        val branchEventKey = if (isVideoAction) {
            VideoViewEvent.key
        } else {
            key
        }
        return BranchEvent(branchEventKey)
    }

    // Only these two keys become Branch standard events; every other key, including null, returns
    // null and falls through to a custom-named event.
    private fun toStandardEvent(key: AnalyticsEvent?): BRANCH_STANDARD_EVENT? {
        return when (key) {
            ChooseContentEvent -> BRANCH_STANDARD_EVENT.VIEW_ITEM
            ShareContentEvent -> BRANCH_STANDARD_EVENT.SHARE
            else -> null
        }
    }

    override fun onTrackEvent(action: TrackEvent?) {
        // The switch is read on the caller's thread at submission time, so an event queued just
        // before tracking is turned off is still sent.
        if (!TrackingManager.trackingEnabled) return

        launch {
            logd("BRANCH IO Reported action: ${action?.eventName}")
            val isVideo = action is VideoTracking2
            // Null actions are dropped, and video actions pass only when their key is ViewEvent.
            // For example, a VideoTracking2 with key ViewEvent gets null from toStandardEvent and
            // is built by buildEvent(true, …) as VideoViewEvent.key.
            if (action != null && (!isVideo || action.key == ViewEvent)) {
                val standardEvent = toStandardEvent(action.key)
                val branchEvent = if (standardEvent == null) {
                    buildEvent(isVideo, action.eventName)
                } else {
                    BranchEvent(standardEvent)
                }

                // Each param value is a pair and only its second element is sent; a null second
                // element is passed on as null.
                val customEvents = action.params
                customEvents.keys.forEach {
                    branchEvent.addCustomDataProperty(it, customEvents[it]?.second)
                    logd("BRANCH IO custom events: $it value=> ${customEvents[it]?.second}")
                }
                branchEvent.logEvent(context)
            }
        }
    }
}
