/*
 * Reuses TeaserTrackEvent's content parameters from a TrackParamsProvider but reports a
 * content-completed key. The provider's teaser-row flag is forwarded. Its topic is not, so the
 * topic falls back to the parent's null default. The screen name is added by this class's own
 * init, after every parent init has run.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ContentCompletedEvent
import rtl2.whitelabel.core.tracking.TrackParamsProvider
import tracking.NavigationInterface

class NavigationScreenTrackEvent @JvmOverloads constructor(
        trackParamsProvider: TrackParamsProvider,
        navigationEvent: NavigationInterface? = null,
        screenName: String? = null,
) : TeaserTrackEvent(
        trackParamsProvider.paramContentType,
        trackParamsProvider.paramTitle,
        trackParamsProvider.paramItemId,
        trackParamsProvider.paramAccountName,
        trackParamsProvider.paramDate,
        trackParamsProvider.paramTime,
        isFromTeaserRow = trackParamsProvider.paramIsFromTeaserRow
) {

    override val key: AnalyticsEvent
        get() = ContentCompletedEvent

    /**
     * Both values go to the base helper. The navigation event is not passed to the parent, so the
     * parent adds no screen name of its own.
     */
    init {
        addScreenNameParam(screenName, navigationEvent)
    }
}
