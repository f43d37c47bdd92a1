/*
 * Sends the URL unchanged as the "url" string parameter, with an empty event-class list.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ScreenKeyAlt

class UrlTrackEvent(
    url: String
) : BaseEvent() {

    init {
        addStringParam("url", url)
    }

    override val key: AnalyticsEvent
        get() = ScreenKeyAlt

    override val eventClasses: List<Class<*>>?
        get() = listOf()
}
