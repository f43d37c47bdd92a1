/*
 * Screen view event whose key is built from the screen name, with null turned into an empty
 * string, and which declares no tracker classes.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ViewScreenKey

class ScreenNameEvent(
    private val screenName: String?
) : BaseEvent() {
    override val eventClasses: List<Class<*>> get() {
        return emptyList()
    }

    override val key: AnalyticsEvent get() {
        return ViewScreenKey(screenNameOrEmpty())
    }

    private fun screenNameOrEmpty(): String {
        return screenName ?: ""
    }
}
