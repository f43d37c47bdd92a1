/*
 * Builds a share-content event from a TrackParamsProvider. Its content values go to
 * ContentBaseEvent, and this class then adds date, time and the same values as string parameters.
 * Unlike TeaserTrackEvent, this class adds no screen name, and it reads the teaser-row flag
 * directly as a Boolean.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ShareContentEvent
import java.util.Locale
import rtl2.whitelabel.core.tracking.TrackParamsProvider

class TeaserViewTrackEvent(trackParamsProvider: TrackParamsProvider) : ContentBaseEvent(
        trackParamsProvider.paramContentType,
        trackParamsProvider.paramTitle,
        trackParamsProvider.paramItemId,
        trackParamsProvider.paramAccountName,
        trackParamsProvider.paramTopic
) {

    override val key: AnalyticsEvent
        get() = ShareContentEvent

    /**
     * Runs after ContentBaseEvent's init, so these parameters are added after the base ones.
     */
    init {
        addDateParam(trackParamsProvider.paramDate)
        addTimeParam(trackParamsProvider.paramTime)
        putTeaserParams(trackParamsProvider)
    }

    private fun putTeaserParams(trackParamsProvider: TrackParamsProvider) {
        // Only the topic gets an empty-string fallback. The content type is lowercased with the
        // default locale, so "Article" becomes "article".
        addStringParam("content type", trackParamsProvider.paramContentType.lowercase(Locale.getDefault()))
        addStringParam("title", trackParamsProvider.paramTitle)
        addStringParam("content topic", trackParamsProvider.paramTopic ?: "")
        addStringParam("account name", trackParamsProvider.paramAccountName)
        addStringParam("context", if (trackParamsProvider.paramIsFromTeaserRow) "Teaser-Reihe" else "Einzel-Teaser")
    }

}
