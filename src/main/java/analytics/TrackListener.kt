/*
 * Defines the callback through which each tracker receives tracking events.
 */
package analytics

import app.tracking.TrackEvent
import org.json.JSONException

interface TrackListener {
    @Throws(JSONException::class)
    fun onTrackEvent(action: TrackEvent?)
}
