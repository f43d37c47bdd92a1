package tracking

import analytics.TrackingManager
import app.tracking.NavigationTrackEvent
import rtl2.whitelabel.core.tracking.TrackParamsProvider
import rtl2.whitelabel.core.utils.loge

object TrackingRegistry {
    /**
     * Shared by all callers for the whole process.
     */
    private val items: MutableSet<TrackedItem> = mutableSetOf()

    // Sends the tracking event only the first time an item is seen until cleared
    fun track(it: TrackParamsProvider, navigationInterface: NavigationInterface) {
        val item = TrackedItem.fromProvider(it)
        if (item !in items) {
            loge("*******TRACKING SEE CONTENT ACTION*********")
            items.add(item)
            TrackingManager.onTrackEvent(NavigationTrackEvent(item, navigationInterface))
        }
    }

    /**
     * After clearing, items already seen send their event again.
     */
    fun clear() {
        items.clear()
    }
}
