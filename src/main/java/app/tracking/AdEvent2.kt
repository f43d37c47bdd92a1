/*
 * Builds the ad-click analytics event. It adds the ad type as a string param, and adds the ad
 * position only when the type is exactly video.
 */
package app.tracking

import analytics2.AdClickEvent
import analytics2.AnalyticsEvent

class AdEvent2(adType: String, adPosition: String) : BaseEvent() {

    init {
        addStringParam("ad-type", adType)
        // The position is only reported for video ads
        if (adType == "video") {
            addStringParam("ad-position", adPosition)
        }
    }

    override val eventClasses: List<Class<*>> get() {
        return emptyList()
    }

    override val key: AnalyticsEvent get() {
        return AdClickEvent
    }
}
