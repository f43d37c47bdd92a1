/*
 * A consent-initialized event carrying the screen name with the construction date and time.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ConsentInitializedEvent

class ScreenTimeViewEvent(screenName: String) : ScreenTimeTrackEvent(screenName) {
    override val key: AnalyticsEvent
        get() = ConsentInitializedEvent
}
