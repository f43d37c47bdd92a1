/*
 * Sends the voting button state as "status": "active" when isActive is true, otherwise "inactive".
 * The event-class list is empty.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ClickVotingButtonEvent

class StatusTrackEvent(isActive: Boolean) : BaseEvent() {
    override val key: AnalyticsEvent
        get() = ClickVotingButtonEvent

    init {
        addStringParam("status", if (isActive) "active" else "inactive")
    }

    override val eventClasses: List<Class<*>>?
        get() = listOf()
}
