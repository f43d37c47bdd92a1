/*
 * Screen event that carries a URL, empty when null, and a screen name taken only from the
 * navigation event.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ScreenKeyAlt
import tracking.NavigationInterface

class UrlNavigationTrackEvent (
        url: String?,
        navigationEvent: NavigationInterface) : BaseEvent() {

    override val key: AnalyticsEvent
        get() = ScreenKeyAlt

    init {
        addUrlParam(url ?: "")
        addScreenNameParam(null, navigationEvent)
    }
}
