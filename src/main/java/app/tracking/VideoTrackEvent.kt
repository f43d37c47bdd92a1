/*
 * Sends the video name as the "video title" parameter, with an empty event-class list.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.VideoKey

class VideoTrackEvent (
        videoName: String
) : BaseEvent() {

    override val key: AnalyticsEvent
        get() = VideoKey

    init {
        addStringParam("video title", videoName)
    }

    override val eventClasses: List<Class<*>>
        get() = listOf()
}
