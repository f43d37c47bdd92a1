/*
 * A consent-changed event carrying the screen name with the construction date and time.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ConsentChangedEvent

class ScreenViewTrackEvent(screenName: String) : ScreenTimeTrackEvent(screenName) {
    override val key: AnalyticsEvent
        get() = ConsentChangedEvent
}
