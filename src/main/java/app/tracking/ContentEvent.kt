/*
 * Builds the open-content event, whose key is derived from the content type, and attaches title,
 * topic and account name string params with nulls replaced by empty strings.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.OpenContentTypeKey

class ContentEvent(
    private val contentType: String?,
    title: String?,
    contentTopic: String?,
    accountName: String?,
    isFromTeaserRow: Boolean
) : BaseEvent() {

    init {
        addStringParam("title", title ?: "")
        addStringParam("content topic", contentTopic ?: "")
        addStringParam("account name", accountName ?: "")
        // Context reads Teaser-Reihe when opened from a teaser row and Einzel-Teaser otherwise.
        addStringParam(
            "context",
            if (isFromTeaserRow) "Teaser-Reihe"
            else "Einzel-Teaser"
        )
    }

    override val eventClasses: List<Class<*>> get() {
        return emptyList()
    }

    override val key: AnalyticsEvent get() {
        return OpenContentTypeKey(contentType)
    }
}
