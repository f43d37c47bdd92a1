/*
 * A chat-report event with no parameters that reports an empty event-class list.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ReportChatMessageEvent

class SimpleTrackEvent : BaseEvent() {

    override val key: AnalyticsEvent
        get() = ReportChatMessageEvent

    override val eventClasses: List<Class<*>>
        get() = listOf()
}
