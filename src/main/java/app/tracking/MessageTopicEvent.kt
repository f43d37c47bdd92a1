/*
 * Open-push-message event that stores the message topic as a string param, with a null topic
 * stored as an empty string.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.OpenPushMessageEvent

class MessageTopicEvent(
    messageTopic: String?
) : BaseEvent() {

    init {
        addStringParam("topic", messageTopic ?: "")
    }

    override val eventClasses: List<Class<*>> get() {
        return emptyList()
    }

    override val key: AnalyticsEvent get() {
        return OpenPushMessageEvent
    }
}
