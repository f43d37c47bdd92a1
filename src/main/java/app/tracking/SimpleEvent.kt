package app.tracking

import analytics2.AnalyticsEvent
import analytics2.HomeKey

/**
 * Carries only the base dimensions; the key is always HomeKey.
 */
class SimpleEvent : BaseEvent() {
    override fun getEventClasses(): List<Class<*>> {
        return emptyList()
    }

    override fun getKey(): AnalyticsEvent {
        return HomeKey
    }
}
