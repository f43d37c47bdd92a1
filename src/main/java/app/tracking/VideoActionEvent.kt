/*
 * Playback event fixed to the play key, passing every argument straight through to PlaybackEvent.
 */
package app.tracking

import analytics2.PlayEvent
import rtl2.whitelabel.core.feed.data.innernewsitem.Video

class VideoActionEvent(
    appName: String,
    private val video: Video?,
    private val partPosition: Int,
    duration: Long,
    isManual: Boolean,
    streamId: String?,
    isEpisode: Boolean
) : PlaybackEvent(PlayEvent, appName, video, duration, partPosition, isManual, streamId, isEpisode)
