/*
 * Event under the home key carrying only the base dimensions, with an empty tracker class list.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.HomeKey

class SimpleEvent : BaseEvent() {
    override val eventClasses: List<Class<*>> get() {
        return emptyList()
    }

    override val key: AnalyticsEvent get() {
        return HomeKey
    }
}
