package app.tracking

import analytics2.AnalyticsEvent
import android.util.Pair

interface TrackEvent {

    /**
     * Uses android.util.Pair, so its values are read from the first and second fields.
     */
    val params: Map<String, Pair<Int, String>>

    val numericParams: Map<Int, Float>

    val key: AnalyticsEvent

    val eventClasses: List<Class<*>>?

    val eventName: String

    /**
     * The key's own string, whatever eventName a subclass reports.
     */
    val defaultKey: String
        get() = key.key
}
