/*
 * Records the step name twice: as the "feature_name" dimension in slot 39 and as the "feature
 * name" string parameter.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.FeatureKey

class FeatureTrackEvent(stepName: String) : BaseEvent() {

    override val key: AnalyticsEvent
        get() = FeatureKey

    init {
        addDimension("feature_name", 39, stepName)
        addStringParam("feature name", stepName)
    }
}
