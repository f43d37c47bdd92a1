/*
 * A check-in event with no parameters; only its key is defined.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.CheckinNowEvent

class ViewTrackEvent : BaseEvent() {
    override val key: AnalyticsEvent
        get() = CheckinNowEvent
}
