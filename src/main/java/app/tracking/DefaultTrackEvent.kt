/*
 * A message-sending event with no parameters; only its key is defined.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.SendChatMessageEvent

class DefaultTrackEvent : BaseEvent() {

    override val key: AnalyticsEvent
        get() = SendChatMessageEvent
}
