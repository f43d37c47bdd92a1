/*
 * Builds what ProxyTracker posts: a model describing the app and the event, and a track object
 * that adds the event's dimensions and metrics keyed by index.
 */
package app.analytics

import analytics.TrackingSetupProperties
import app.tracking.TrackEvent
import java.util.UUID
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.tracking.proxy.data.TrackModel
import rtl2.whitelabel.core.tracking.proxy.data.TrackObject

object TrackFactory {
    fun createTrackObject(
        action: TrackEvent,
        trackModel: TrackModel
    ): TrackObject {

        // Custom dimension index -> dimension value
        val dimensions = HashMap<Int, String>()
        for (dimension in action.params) {
            // Keyed by the index inside each pair, not the map key, so params sharing an index
            // keep only the later one in iteration order.
            dimensions[dimension.value.first] = dimension.value.second
        }
        val metrics = HashMap<Int, String>()
        for (metric in action.numericParams) {
            // Values are sent as float text, so 3 becomes "3.0".
            metrics[metric.key] = metric.value.toFloat().toString()
        }

        return TrackObject(
            trackModel,
            dimensions,
            metrics
        )
    }

    fun createTrackModel(
        action: TrackEvent,
        setupProperties: TrackingSetupProperties
    ): TrackModel {
        // A fresh random UUID is made on every call, so each event gets its own id.
        return TrackModel(
            featuresConfig.versionName,
            UUID.randomUUID().toString(),
            setupProperties.appName,
            action.defaultKey,
            setupProperties.appId,
            "(not set)"
        )
    }
}
