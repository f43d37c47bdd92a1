/*
 * Builds a content-choice event. ContentBaseEvent receives content type, title, item id, account
 * name and topic first. This class then adds date, time, an optional screen name and the same
 * content values as plain string parameters. Subclasses reuse these parameters and mostly replace
 * only the key.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ChooseContentEvent
import java.util.Locale
import tracking.NavigationInterface

open class TeaserTrackEvent(
    contentType: String?, title: String?,
    itemId: String?, accountName: String?,
    date: String?, time: String?,
    topic: String? = null,
    navigationEvent: NavigationInterface? = null,
    isFromTeaserRow: Boolean? = false
) : ContentBaseEvent(contentType, title, itemId, accountName, topic) {

    override val key: AnalyticsEvent
        get() = ChooseContentEvent

    /**
     * Runs after ContentBaseEvent's init; a null date or time is sent as an empty string.
     */
    init {
        addDateParam(date ?: "")
        addTimeParam(time ?: "")

        // Only a non-null navigation event adds a screen name, with screenName left at its
        // default.
        navigationEvent?.let { addScreenNameParam(navigationEvent = it) }

        putContentParams(contentType, title, accountName, topic, isFromTeaserRow)
    }

    private fun putContentParams(
            contentType: String?, title: String?, accountName: String?, topic: String?, isFromTeaserRow: Boolean?
    ) {
        // Lowercased with the device's default locale, so "VIDEO" becomes "video"; null becomes
        // "".
        addStringParam("content type", contentType?.lowercase(Locale.getDefault()) ?: "")
        addStringParam("title", title ?: "")
        addStringParam("content topic", topic?: "")
        addStringParam("account name", accountName?: "")
        // Only an explicit true selects "Teaser-Reihe"; false and null both give "Einzel-Teaser".
        addStringParam("context", if (isFromTeaserRow == true) "Teaser-Reihe" else "Einzel-Teaser")
    }

    override val eventClasses: List<Class<*>>
        get() = trackingClasses
}
