/*
 * Sends the points count as decimal text under "points", so 50 becomes "50", with an empty
 * event-class list.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ReceivePointsEvent

class PointsTrackEvent(points: Int?) : BaseEvent() {
    override val key: AnalyticsEvent
        get() = ReceivePointsEvent

    init {
        addStringParam("points", points.toString())
    }

    override val eventClasses: List<Class<*>>
        get() = listOf()
}
