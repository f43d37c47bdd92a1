/*
 * Builds a "more" choice event that carries either a URL or a screen name, never both.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ChooseMoreEvent

class LinkTrackEvent(
    isUrl: Boolean,
    linkName: String?
) : BaseEvent() {

    override val key: AnalyticsEvent
        get() = ChooseMoreEvent

    init {
        // isUrl picks the parameter kind; a null linkName is sent as an empty string either way.
        if (isUrl) {
            addUrlParam(linkName ?: "")
        } else {
            addScreenNameParam(linkName ?: "")
        }
    }
}
