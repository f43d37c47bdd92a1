/*
 * Builds a person-selection event with two string parameters, the given account name and the
 * context, and reports an empty event-class list.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.SelectPersonEvent

class AccountContextTrackEvent(name: String, context: String) : BaseEvent() {
    override val key: AnalyticsEvent
        get() = SelectPersonEvent

    init {
        addStringParam("account name", name)
        addStringParam("context", context)
    }

    override val eventClasses: List<Class<*>>
        get() = listOf()
}
