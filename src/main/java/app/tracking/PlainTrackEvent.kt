/*
 * A chat-now event with no parameters; only its key is defined.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ChatNowEvent

class PlainTrackEvent : BaseEvent() {
    override val key: AnalyticsEvent
        get() = ChatNowEvent
}
