/*
 * A read-messages event with no parameters that reports an empty event-class list.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ReadChatMessagesEvent

class EmptyTrackEvent : BaseEvent() {

    override val key: AnalyticsEvent
        get() = ReadChatMessagesEvent


    override val eventClasses: List<Class<*>>
        get() = listOf()
}
