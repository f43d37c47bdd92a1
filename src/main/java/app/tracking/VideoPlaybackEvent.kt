/*
 * Builds a video event for the Nielsen tracker. It records video metadata, playback position and
 * part as dimensions. All of these dimensions share index 0, so only their names keep them apart.
 */
package app.tracking

import analytics.featuresConfig
import analytics2.AnalyticsEvent
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.core.utils.DateUtils
import tracking.nielsen.NielsenTracker

class VideoPlaybackEvent(
    private val actionKey: AnalyticsEvent,
    video: Video,
    part: Int = 0,
    position: Long = 0
) : BaseEvent() {

    init {
        addDimension("id", 0, video.id.toString())
        addDimension("c_bin", 0, cbinIdAsString(video))
        addDimension("flavor", 0, featuresConfig.appName)
        addDimension("title", 0, video.title ?: "")
        addDimension("duration", 0, video.duration?.div(1000).toString())
        // Only an explicit true counts as an episode; false and null both give N.
        addDimension("isEpisode", 0, if (video.isEpisode == true) "Y" else "N")
        addDimension("url", 0, video.urlHls ?: "")
        // Position and part default to 0 when the caller omits them.
        addDimension("position", 0, position.toString())
        addDimension("formatId", 0, video.formatId.orEmpty())
        // Passes createdAt and the two patterns to getPublishDate; a missing createdAt gives an
        // empty date.
        addDimension(
            "date",
            0,
            video.createdAt?.let {
                DateUtils.getPublishDate(
                    it,
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd'T'HH:mm:ss"
                )
            }
                ?: ""
        )
        addDimension("part", 0, part.toString())
    }

    private fun cbinIdAsString(video: Video): String {
        return video.cbinId.toString()
    }

    override val eventClasses: List<Class<*>> get() {
        return arrayListOf(NielsenTracker::class.java)
    }

    override val key: AnalyticsEvent get() {
        return actionKey
    }
}
