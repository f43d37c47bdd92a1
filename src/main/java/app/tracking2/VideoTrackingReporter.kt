/*
 * Turns video playback progress into VideoTracking2 events, filled from the video's tracking
 * metadata, and sends them through TrackingManager. When Nielsen is enabled, it also mirrors
 * selected keys as Nielsen events. reportProgress is the main entry, while reportPosition sends
 * only the Nielsen position event. lastQuartile and quartileSent are shared across calls and
 * suppress repeated quartile events. A ViewEvent resets them, so each new video should begin with
 * a ViewEvent.
 */
package app.tracking2

import analytics.TrackingManager
import analytics2.AnalyticsEvent
import analytics2.NielsenEndEvent
import analytics2.NielsenLoadEvent
import analytics2.NielsenPlayEvent
import analytics2.NielsenPositionEvent
import analytics2.NielsenStopEvent
import analytics2.PauseEvent
import analytics2.PlayEvent
import analytics2.ReadyEvent
import analytics2.TrailerTrackingKey
import analytics2.VideoQuartileViewEvent
import analytics2.ViewEvent
import app.ext.getString as getString2
import app.tracking.VideoPlaybackEvent
import app.tracking.VideoTracking2
import rtl2.whitelabel.ads.trackers.ScConfigs
import rtl2.whitelabel.core.getFeaturesConfig
import rtl2.whitelabel.core.R
import rtl2.whitelabel.core.SCAdConfig
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.utils.NetworkUtils
import java.util.concurrent.TimeUnit

object VideoTrackingReporter {

    private val siteConfig: ScConfigs = SCAdConfig()
    private var lastQuartile: String = ""
    /**
     * Index 0 stands for an unknown quartile, and indices 1 to 4 stand for the four quartiles.
     */
    private var quartileSent: BooleanArray = BooleanArray(5)

    /**
     * Helper method to send nielsen tracking events.
     */
    private fun sendTrackingEvent(
        key: AnalyticsEvent,
        video: Video,
        partPosition: Int,
        positionInSec: Long
    ) {
        if (getFeaturesConfig().isNielsenEnabled) {
            // Maps ReadyEvent to the Nielsen play event and PlayEvent to load, which carries the
            // part position. PauseEvent maps to stop, TrailerTrackingKey to end, and
            // NielsenPositionEvent to a position event with positionInSec. Any other key sends
            // nothing.
            when {
                key == ReadyEvent ->
                    TrackingManager.onTrackEvent(
                        VideoPlaybackEvent(
                            NielsenPlayEvent,
                            video,
                            0,
                            0
                        )
                    )
                key == PlayEvent ->
                    TrackingManager.onTrackEvent(
                        VideoPlaybackEvent(
                            NielsenLoadEvent,
                            video,
                            partPosition,
                            0
                        )
                    )
                key == PauseEvent ->
                    TrackingManager.onTrackEvent(
                        VideoPlaybackEvent(
                            NielsenStopEvent,
                            video,
                            0,
                            0
                        )
                    )
                key == TrailerTrackingKey ->
                    TrackingManager.onTrackEvent(
                        VideoPlaybackEvent(
                            NielsenEndEvent,
                            video,
                            0,
                            0
                        )
                    )
                key == NielsenPositionEvent -> {
                    TrackingManager.onTrackEvent(
                        VideoPlaybackEvent(
                            NielsenPositionEvent,
                            video,
                            0,
                            positionInSec
                        )
                    )
                }
            }
        }
    }

    fun reportProgress(
        video: Video?, key: AnalyticsEvent,
        durationInMs: Long = -1, posAbs: Long = -1,
        partPosition: Int = 1
    ) {
        // A ViewEvent clears both quartile filters before the checks below, so its own quartile
        // counts as the first of a new view.
        if (key is ViewEvent) {
            lastQuartile = ""
            quartileSent = BooleanArray(5)
        }

        var quartile = "na"
        var quartileIndex = 0

        // Quartile of the current position (1-4), "na" if duration or position is unknown
        if (durationInMs > 0 && posAbs >= 0) {
            quartile = if (posAbs >= durationInMs) {
                "4"
            } else {
                (1 + posAbs / (durationInMs / 4).coerceAtLeast(1)).coerceAtMost(4).toString()
            }
            quartileIndex = if (posAbs >= durationInMs) {
                4
            } else {
                (1 + posAbs / (durationInMs / 4).coerceAtLeast(1)).coerceAtMost(4).toInt()
            }
        }

        if (key is VideoQuartileViewEvent) {
            // Two filters apply. A quartile equal to the previous quartile event is dropped, and a
            // quartile already sent since the last ViewEvent is dropped even after seeking back to
            // it. An unknown quartile uses index 0, so it is sent once per view. This state
            // changes even when video is null below.
            if (quartile == lastQuartile) {
                return
            }
            lastQuartile = quartile
            if (quartileSent[quartileIndex]) {
                return
            }
            quartileSent[quartileIndex] = true
        }

        if (video != null) {
            val tracking = video.tracking

            // Missing tracking metadata falls back to an empty string, while the video fields
            // cbinId and title fall back to na.
            val formatId = tracking?.formatId ?: ""
            val cbinId = video.cbinId?.toString() ?: "na"
            val boNumber = tracking?.boNumber ?: ""
            val onlineSinceDate = tracking?.onlineSinceDate ?: ""
            val onlineSinceTime = tracking?.onlineSinceTime ?: ""
            val onlineSinceTs = tracking?.onlineSinceTs.toString()
            val ageRating = video.ageRating ?: 0
            val contentType = tracking?.contentType ?: ""
            val contentEffectiveDate = tracking?.contentEffectiveDate ?: ""
            val contentPerspective = tracking?.contentPerspective ?: ""
            val contentMaterialType = tracking?.contentMaterialType ?: ""
            val onlinePlaylistId = video.playlistId ?: ""
            val playerTrackingEventlog: String = formatPositionMinutes(posAbs)
            val itemName = video.title ?: "na"
            // A missing video duration becomes -1 ms, which converts to 0 seconds. An unknown
            // durationInMs is likewise sent as 0 seconds.
            val itemDuration: Long =
                TimeUnit.MILLISECONDS.toSeconds(video.duration ?: -1)
            val adPosition = VideoTracking2.AdPosition2.na
            val adBreakName = "na"
            val durationSent: Long =
                if (durationInMs > 0) TimeUnit.MILLISECONDS.toSeconds(durationInMs) else 0L
            val isEpisode = video.isEpisode
            val siteZone: String  = getSiteZone()
            val networkType: String = getNetworkType()

            val event = VideoTracking2(
                key, getAppName(), getProduct(),
                formatId, cbinId, boNumber,
                onlineSinceDate, onlineSinceTime,
                onlineSinceTs, ageRating,
                contentType, contentEffectiveDate,
                contentPerspective, contentMaterialType,
                onlinePlaylistId, quartile,
                playerTrackingEventlog, itemName,
                itemDuration,
                adPosition, adBreakName, durationSent, partPosition,
                isEpisode, siteZone, networkType
            )
            TrackingManager.onTrackEvent(event)
            // Send events for Nielsen too
            sendTrackingEvent(key, video, partPosition,0)
        }
    }


    private fun getAppName(): String {
        return getString2(R.string.app_name)
    }

    private fun getNetworkType(): String {
        return NetworkUtils.getNetworkType()
    }

    private fun getProduct(): String {
        return getString2(de.rtl2apps.loveisland.R.string.product)
    }

    private fun getSiteZone(): String {
        return siteConfig.getSiteZone()
    }

    private fun formatPositionMinutes(posAbs: Long): String {
        // Truncates to whole minutes, so 150000 ms gives 2, and a negative position gives na.
        return if (posAbs < 0) {
            "na"
        } else TimeUnit.MILLISECONDS.toMinutes(posAbs).toString()
    }

    /**
     * Bypasses the quartile state and the VideoTracking2 event, and a null video sends nothing.
     */
    fun reportPosition(video: Video?, positionInSec: Long) {
        if (video != null) {
            sendTrackingEvent(NielsenPositionEvent, video, 0, positionInSec)
        }
    }

}
