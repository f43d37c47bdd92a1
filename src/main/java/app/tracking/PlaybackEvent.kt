/*
 * Builds a playback event under a key chosen by the caller. It attaches video metadata, start type
 * and a length bucket as string params, plus the stored EPGABTest name when it is not NONE.
 * Missing video or tracking fields become empty strings.
 */
package app.tracking

import analytics2.AnalyticsEvent
import java.util.concurrent.TimeUnit
import rtl2.whitelabel.core.feed.data.EPGABTest
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.core.utils.PreferencesManager

open class PlaybackEvent(
    private val actionKey: AnalyticsEvent,
    appName: String,
    video: Video?,
    duration: Long,
    partPosition: Int?,
    isManual: Boolean,
    streamId: String?,
    isEpisode: Boolean
) : BaseEvent() {

    init {
        addStringParam("format", appName)
        addStringParam("video id", video?.cbinId?.toString() ?: "")
        addStringParam("title", video?.title ?: "")
        // Parts are one-based, so a null or 0 position gives part 1 and position 2 gives part 3;
        // non-episodes get no part param.
        if (isEpisode) {
            addStringParam(
                "part",
                ((partPosition ?: 0) + 1).toString()
            )
        }
        addStringParam("stream id", streamId ?: "")
        addStringParam(
            "start type",
            if (isManual) "manual" else "autoplay"
        )

        val minutes: Long = TimeUnit.MILLISECONDS.toSeconds(duration)

        // Buckets by the converted duration: 600000 ms becomes 600, which is at least 480 but
        // below 1800, so content form is mid; values below 29 are ultrashort.
        addStringParam(
            "content form",
            when {
                minutes < 29 -> "ultrashort"
                minutes < 480 -> "short"
                minutes < 1800 -> "mid"
                else -> "long"
            }
        )
        addStringParam(
            "content type",
            (video?.tracking?.contentType ?: "")
        )
        addStringParam(
            "content effective date",
            (video?.tracking?.contentEffectiveDate ?: "")
        )
        addStringParam(
            "content perspective",
            (video?.tracking?.contentPerspective ?: "")
        )
        addStringParam(
            "content materialtype",
            (video?.tracking?.contentMaterialType ?: "")
        )

        val epgab = PreferencesManager.getEPGAB()
        if (epgab != EPGABTest.NONE) addStringParam("abtest", epgab.name)
    }

    override val eventClasses: List<Class<*>> get() {
        return emptyList()
    }

    override val key: AnalyticsEvent get() {
        return actionKey
    }
}
