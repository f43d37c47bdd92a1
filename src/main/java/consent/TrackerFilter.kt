/*
 * Forwards each tracking event to the wrapped trackers that pass two checks. First, the tracker's
 * vendor entry in the consent config must be in the allowed set; proxy trackers always pass and
 * other types never do. Second, an event listing target classes reaches only trackers whose exact
 * runtime class is in that list. Events without a list, including a null event, go to every
 * allowed tracker. Consent is read again for each tracker on every event.
 */
package consent

import analytics.TrackListener
import app.analytics.BranchTracker
import app.analytics.FirebaseTracker
import app.analytics.GaTracker
import app.analytics.ProxyTracker
import app.tracking.TrackEvent
import rtl2.whitelabel.core.config.ConfigsRepository
import tracking.nielsen.NielsenTracker

class TrackerFilter(
    private val trackers: List<TrackListener>,
    private val allowedTrackers: Set<String>
): TrackListener {

    private fun isTrackerAllowed(trackListener: TrackListener): Boolean {
        val consent = ConfigsRepository.consent

        return when (trackListener) {
            is GaTracker -> consent?.googleAnalytics.isVendorAllowed()
            is BranchTracker -> consent?.branch.isVendorAllowed()
            is FirebaseTracker -> consent?.googleFirebase.isVendorAllowed()
            is NielsenTracker -> consent?.nielsen.isVendorAllowed()
            is ProxyTracker -> true
            else -> {false}
        }
    }

    override fun onTrackEvent(action: TrackEvent?) {
        trackers.forEach {trackListener ->
            if (isTrackerAllowed(trackListener)) {
                val classes = action?.eventClasses

                if (classes == null) {
                    trackListener.onTrackEvent(action)
                } else {
                    if (trackListener.javaClass in classes) {
                        trackListener.onTrackEvent(action)
                    }
                }
            }

        }
    }

    /**
     * A missing vendor entry, or missing consent config, denies the tracker.
     */
    private fun String?.isVendorAllowed(): Boolean {
        if (this == null) return false
        return allowedTrackers.contains(this)
    }

}
