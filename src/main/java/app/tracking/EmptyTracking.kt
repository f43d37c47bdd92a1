/*
 * Supplies a tracking event with no event classes and the EMPTY key.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.TrackingKeys

class EmptyTracking : BaseEvent() {
    override val eventClasses: List<Class<*>>
        get() = emptyList()

    override val key: AnalyticsEvent
        get() = TrackingKeys.EMPTY
}
