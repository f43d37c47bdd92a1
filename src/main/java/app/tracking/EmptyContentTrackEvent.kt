/*
 * A subscription-ad click event with no parameters that reports an empty event-class list.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ClickOnSubscriptionAdEvent

class EmptyContentTrackEvent : BaseEvent() {

    override val key: AnalyticsEvent
        get() = ClickOnSubscriptionAdEvent

    override val eventClasses: List<Class<*>>
        get() = listOf()
}
