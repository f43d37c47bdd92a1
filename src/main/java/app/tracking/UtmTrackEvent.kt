/*
 * Copies UTM query values from a URL into string parameters, dropping the "utm_" prefix from each
 * name.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ClickUtmLinkEvent
import android.net.Uri

class UtmTrackEvent(
    url: String
) : BaseEvent() {

    init {
        val uri = Uri.parse(url)
        // getQueryParameter gives null for an absent key, so only present values are added. A
        // query of utm_medium=push&utm_term=news yields medium "push" and term "news", and no
        // campaign or content.
        uri.getQueryParameter("utm_medium")?.let { addStringParam("medium", it) }
        uri.getQueryParameter("utm_campaign")?.let { addStringParam("campaign", it) }
        uri.getQueryParameter("utm_term")?.let { addStringParam("term", it) }
        uri.getQueryParameter("utm_content")?.let { addStringParam("content", it) }
    }

    override val key: AnalyticsEvent
        get() = ClickUtmLinkEvent

    override val eventClasses: List<Class<*>>?
        get() = listOf()
}
