/*
 * Sends a push subscription change for all accounts at once, with fixed parameters and an empty
 * event-class list.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.SubscribePushMessageEvent
import analytics2.UnsubscribePushMessageEvent

class SubscriptionStateEvent (
        private val subscribed: Boolean,
        private val numberOfPersons: Int
): BaseEvent() {

    /**
     * The key is read from the stored subscribed flag on each access: true gives the subscribe
     * event, false the unsubscribe event.
     */
    override val key: AnalyticsEvent
        get() = if (subscribed) SubscribePushMessageEvent else UnsubscribePushMessageEvent

    init {
        addStringParam("account name", "all")
        addStringParam("context", "push notifications")
    }

    override val eventClasses: List<Class<*>>
        get() = listOf()
}
