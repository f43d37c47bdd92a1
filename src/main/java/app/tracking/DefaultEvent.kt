/*
 * Minimal event carrying only the base dimensions under the pause-chat key.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.PauseChatEvent

class DefaultEvent : BaseEvent() {
    override val key: AnalyticsEvent get() {
        return PauseChatEvent
    }
}
