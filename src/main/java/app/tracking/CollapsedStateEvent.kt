/*
 * Reports the audio player being folded or extended, using the fold key when collapsed is true and
 * the extend key otherwise.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.AudioPlayerExtendEvent
import analytics2.AudioPlayerFoldEvent

class CollapsedStateEvent(
    // true if collapsed, false if expanded
    private val collapsed: Boolean
) : BaseEvent() {

    override val key: AnalyticsEvent get() {
        return if (collapsed) AudioPlayerFoldEvent else AudioPlayerExtendEvent
    }

}
