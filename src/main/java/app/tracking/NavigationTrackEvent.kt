/*
 * Sends a content-seen event built from a TrackParamsProvider through TeaserTrackEvent. The topic
 * is forwarded but the teaser-row flag is not, so the parent's false default always yields the
 * "Einzel-Teaser" context. eventClasses repeats the parent's trackingClasses.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.SeeContentEvent
import rtl2.whitelabel.core.tracking.TrackParamsProvider
import tracking.NavigationInterface

class NavigationTrackEvent(
        trackParamsProvider: TrackParamsProvider,
        navigationEvent: NavigationInterface
) : TeaserTrackEvent(
        trackParamsProvider.paramContentType,
        trackParamsProvider.paramTitle,
        trackParamsProvider.paramItemId,
        trackParamsProvider.paramAccountName,
        trackParamsProvider.paramDate,
        trackParamsProvider.paramTime,
        trackParamsProvider.paramTopic
) {

    override val key: AnalyticsEvent
        get() = SeeContentEvent

    /**
     * The screen name comes from the navigation event alone and is added after the parent's init.
     */
    init {
        addScreenNameParam(null, navigationEvent)
    }

    override val eventClasses: List<Class<*>>
        get() = trackingClasses
}
