/*
 * A list event with no parameters, whose event-class list names two tracker classes.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ListKey
import app.analytics.FirebaseTracker
import app.analytics.GaTracker

class ListTrackEvent : BaseEvent() {
    override val key: AnalyticsEvent
        get() = ListKey
    /**
     * The getter builds a new list on every read, holding GaTracker first and FirebaseTracker
     * second.
     */
    override val eventClasses: List<Class<*>>
        get() {
            val classes: MutableList<Class<*>> = ArrayList()
            classes.add(GaTracker::class.java)
            classes.add(FirebaseTracker::class.java)
            return classes
        }
}
