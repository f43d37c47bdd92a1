package app.tracking

import analytics2.AnalyticsEvent
import analytics2.OpenPushMessageEvent

class MessageTopicEvent(
    messageTopic: String?
) : BaseEvent() {

    init {
        // A null topic is sent as an empty string.
        addStringParam("topic", messageTopic ?: "")
    }

    override fun getEventClasses(): List<Class<*>> {
        return emptyList()
    }

    override fun getKey(): AnalyticsEvent {
        return OpenPushMessageEvent
    }
}
