/*
 * Builds one video-tracking event from video, playlist and player details given to the
 * constructor. The init block passes each value to addDimension with a name and a fixed index. It
 * adds the player video duration as custom metric 1. Some dimensions are added only for certain
 * key types, a known episode flag or an active EPG A/B test.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.EpisodeTrackingKey
import analytics2.TrailerTrackingKey
import analytics2.VideoBroadcastStartEvent
import analytics2.VideoQuartileViewEvent
import analytics2.ViewEvent
import rtl2.whitelabel.core.feed.data.EPGABTest
import rtl2.whitelabel.core.utils.PreferencesManager

class VideoTracking2(
    override val key: AnalyticsEvent,
    appName: String,
    product: String,
    formatId: String,
    cbin_id: String,
    boNumber: String,
    onlineSinceDate: String,
    onlineSinceTime: String,
    onlineSinceTs: String,
    ageRating: Int,
    contentType: String,
    contentEffectiveDate: String,
    contentPerspective: String,
    contentMaterialtype: String,
    playlistId: String,
    v_posrel: String,
    v_posabs: String,
    videoTitle: String,
    duration: Long,
    private val v_adslot: AdPosition2,
    v_bitrate: String,
    playerVideoDuration: Long,
    partPosition: Int,
    isEpisode: Boolean?,
    siteZone: String,
    networkTrackerType: String,
) : BaseEvent() {
    override val eventClasses: List<Class<*>>?
        get() = trackingClasses

    /**
     * The constant's name, not its ordinal, is sent as the v_adslot dimension.
     */
    enum class AdPosition2 {
        na, pre, mid, post
    }

    init {
        addDimension("format", 12, appName)
        addDimension("product", 100, product)
        addDimension("format_id", 101, formatId)
        addDimension("videoid", 13, cbin_id)
        addDimension("bo_nummer", 102, boNumber)
        addDimension("online_since_date", 103, onlineSinceDate)
        addDimension("online_since_time", 104, onlineSinceTime)
        addDimension("online_since_ts", 105, onlineSinceTs)
        addDimension("fsk", 106, ageRating.toString())
        addDimension("content_type", 107, contentType)
        addDimension("content_effective_date", 108, contentEffectiveDate)
        addDimension("content_perspective", 109, contentPerspective)
        addDimension("content_materialtype", 110, contentMaterialtype)
        addDimension("video_list_id", 111, playlistId)
        addDimension("v_posrel", 14, v_posrel)
        addDimension("v_posabs", 15, v_posabs)
        addDimension("v_titel", 16, videoTitle)
        // A negative duration is sent as "na", and zero or more as its decimal string, e.g. 95
        // becomes "95".
        addDimension("v_videolaenge", 17, if (duration >= 0L) "" + duration else "na")
        addDimension("v_id", 18, cbin_id)
        addDimension("v_adslot", 19, v_adslot.name)
        addDimension("site_zone", 20, siteZone)
        // Start type is fixed to "user" for every event.
        addDimension("v_starttyp", 21, "user")
        addDimension("v_bitrate", 22, v_bitrate)
        addDimension("v_netztyp", 23, networkTrackerType)
        addDimension("val", 24, "4fg209fgjwnchtr")
        addDimension("v_zaehlpixel_version", 25, "3.1.2")
        addDimension("apisource", 26, "feed")
        // The part dimension is added only for these key types, so other keys omit index 27.
        if (key is ViewEvent || key is VideoBroadcastStartEvent || key is VideoQuartileViewEvent || key is EpisodeTrackingKey || key is TrailerTrackingKey) {
            addDimension("V_Teil", 27, partPosition.toString())
        }
        // Null leaves the content-form dimension out, true maps to "long" and false to "short".
        if (isEpisode != null) {
            addDimension("V_Contentform", 28, if (isEpisode) "long" else "short")
        }
        // The player duration is converted from Long to Float for the metric.
        addCustomMetric(1, playerVideoDuration.toFloat())
        PreferencesManager.EPGAB.let {
            // NONE adds no abtest dimension, and any other value sends its enum name.
            if (it != EPGABTest.NONE) {
                addDimension("abtest", 36, it.name)
            }
        }
    }
}
