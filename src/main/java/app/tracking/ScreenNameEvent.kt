package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ViewScreenEvent

class ScreenNameEvent(
    private val screenName: String?
) : BaseEvent() {
    override fun getEventClasses(): List<Class<*>> {
        return emptyList()
    }

    override fun getKey(): AnalyticsEvent {
        // A null screen name becomes an empty string in the key.
        return ViewScreenEvent(screenNameOrEmpty())
    }

    private fun screenNameOrEmpty(): String {
        return screenName ?: ""
    }
}
