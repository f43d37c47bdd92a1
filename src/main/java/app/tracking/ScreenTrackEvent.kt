/*
 * Screen event whose key is built from the screen name itself. It also adds the screen-name
 * parameter and reports trackingClasses.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.SelectScreenKey
import tracking.NavigationInterface

open class ScreenTrackEvent(
        private val screenName: String? = null,
        private val navigationEvent: NavigationInterface? = null
) : BaseEvent() {

    /**
     * An explicit screenName wins, then the navigation event's destination, then an empty string.
     * With screenName null and destination "home", the key is built from "home".
     */
    override val key: AnalyticsEvent
        get() = SelectScreenKey(screenName ?: navigationEvent?.destination ?: "")

    init {
        addScreenNameParam(screenName, navigationEvent)
    }

    override val eventClasses: List<Class<*>>
        get() = trackingClasses
}
