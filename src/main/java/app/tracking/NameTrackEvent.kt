/*
 * Sends the given name as the "name" parameter, empty when null, with an empty event-class list.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.NameKey

class NameTrackEvent(name: String?) : BaseEvent() {

    override val key: AnalyticsEvent
        get() = NameKey

    init {
        addStringParam("name", name ?: "")
    }

    override val eventClasses: List<Class<*>>
        get() = listOf()


}
