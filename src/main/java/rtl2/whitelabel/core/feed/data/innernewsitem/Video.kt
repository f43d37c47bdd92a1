/*
 * Holds one playable video, which Gson can fill from JSON (snake_case keys mapped by
 * SerializedName) or the companion factories can build from an Episode, Content or Clip. The class
 * serves as its own VideoController and teaser-row item by exposing its fields together with
 * private player flags. Setting duration also refreshes formattedDuration. setupVideoForSafeVoting
 * changes the ad, seeking, sharing and scoring flags and the marker position that the player
 * getters report.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import rtl2.whitelabel.core.BasePayload
import rtl2.whitelabel.core.clips.data.Clip
import rtl2.whitelabel.core.common.VideoTracking
import rtl2.whitelabel.core.config.ConfigModel
import rtl2.whitelabel.core.config.video.AgeRating
import rtl2.whitelabel.core.episode.data.Episode
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.start.data.Params
import rtl2.whitelabel.core.start.data.TeaseRollVideoInterface
import rtl2.whitelabel.core.utils.DateUtils
import rtl2.whitelabel.core.utils.DurationUtil

/**
 * Keep tells code shrinkers to leave this class and its fields intact, so reflection-based Gson
 * mapping still finds them.
 */
@Keep
data class Video(
    var id: String? = "",
    var title: String? = null,
    @SerializedName("cbin_id")
    var cbinId: Int? = 0,
    @SerializedName("url_hls")
    var urlHls: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("date")
    var date: String? = null,
    var isEpisode: Boolean? = false,
    var parts: List<Long>? = null,
    var midRoll: List<Long>? = null,
    val image: String? = null,
    var formatId: String? = null,
    var isLatest: Boolean? = false,
    var shareUri: String? = null,
    var shareId: String? = null,
    @SerializedName("age_rating")
    var ageRating: Int? = null,
    var playlistId: String? = null,
    var shareTitle: String? = null,
    @SerializedName("tracking")
    val tracking: VideoTracking? = null,
    var isNavigationFromTeaserRow: Boolean? = false,
    var author: Author? = null,
    var params: Params? = null
) : BasePayload(), VideoController, TeaseRollVideoInterface {

    /**
     * Cache for publishedDateFormatted. It stays null until a non-null date has been formatted
     * once.
     */
    private var publishDateFormatted: String? = null

    /**
     * Duration is a body property rather than a constructor parameter, so each factory assigns it
     * after construction to make this setter run.
     */
    var duration: Long? = 0
        set(value) {
            // A null duration is formatted as 0. formattedDuration is updated in the same
            // assignment, so the two values never drift apart.
            formattedDuration = DurationUtil.formatTime(value ?: 0)
            field = value
        }
        get() = field

    /**
     * Stays "00:00" until duration is assigned through its setter.
     */
    var formattedDuration = "00:00"

    /**
     * The author argument defaults to null and does not fall back to this video's own author
     * field. A non-numeric id, or the empty default from fromContent, becomes a null item id.
     */
    fun buildTrackingFeedItem(date:String, author: Author? = null) =
        FeedDataItem(
            id = id?.toIntOrNull(),
            title = title,
            author = author,
            type = Type(FeedType.VIDEO, "Video")
        ).apply {
            publishDate = date
        }


    /**
     * All player capabilities start enabled. Only setupVideoForSafeVoting changes them, and
     * nothing in this class turns them back on.
     */
    private var enableAds = true
    private var seekingEnabled = true
    private var sharingVideoEnabled = true
    private var scoringEnabled = true
    /**
     * Keeps -1 until setupVideoForSafeVoting supplies a marker position.
     */
    private var markPositionInMs: Long = -1
    private var buildShareBody = true

    /**
     * Seeking is the only capability the caller can keep on, and it is off unless enableSeeking is
     * true.
     */
    fun setupVideoForSafeVoting(markPositionInMs: Long, enableSeeking: Boolean = false) {
        enableAds = false
        seekingEnabled = enableSeeking
        sharingVideoEnabled = false
        scoringEnabled = false
        this.markPositionInMs = markPositionInMs
    }

    override fun areAdsEnabled() = enableAds
    override fun buildShareBody() = buildShareBody

    companion object {
        /**
         * A null boId yields cbinId 0. Episodes are the only source that turns off buildShareBody.
         */
        fun fromEpisode(episode: Episode) =
            Video(
                id = episode.episodeId,
                title = episode.headline,
                cbinId = episode.boId?.toInt() ?: 0,
                urlHls = episode.hlsUrl,
                isEpisode = true,
                parts = episode.section,
                midRoll = episode.midRoll,
                formatId = episode.planningId,
                createdAt = episode.startTime,
                isLatest = episode.isLatestEpisode,
                shareUri = episode.tvNowEpisodeLink,
                ageRating = episode.ageRating,
                tracking = episode.tracking
            ).apply { buildShareBody = false }.also { video ->
                    video.duration = episode.duration
            }

        /**
         * No id is passed, so id keeps its empty-string default.
         */
        fun fromContent(content: Content) =
            Video(
                title = content.title,
                cbinId = content.cbinId,
                urlHls = content.videoUrl,
                image = content.image,
                ageRating = content.ageRating
            ).also {
                it.duration = content.duration
            }


        /**
         * A null videoId gives a null cbinId. A non-numeric videoId makes toInt throw.
         */
        fun fromClip(clip: Clip) = Video(
            id = clip.videoId,
            title = clip.title,
            cbinId = clip.videoId?.toInt(),
            urlHls = clip.hlsUrl,
            date = clip.date,
            image = clip.image,
            shareUri = clip.link,
            ageRating = clip.ageRating,
            playlistId = clip.playlistId,
            tracking = clip.tracking,
            params = clip.params
        ).also { it.duration = clip.duration }
    }

    override val actualVideo: Video get() = this

    override val markerPositionInMs: Long
        get() = markPositionInMs

    // Formats the publish date on first access and caches the result.
    override val publishedDateFormatted: String?
        get() =
            publishDateFormatted ?: date?.let {
                // The pattern produces an abbreviated weekday followed by day.month.year, and the
                // result is cached through also.
                DateUtils.getDateFormatted(
                    it,
                    "E dd.MM.yyyy"
                )
            }?.also { publishDateFormatted = it }

    override val videoDuration: String get() = formattedDuration

    override val videoImageUrl: String? get() = image

    override val videoTitle: String? get() = title

    override fun isScoringEnabled(): Boolean = scoringEnabled

    override fun isSeekingEnabled(): Boolean = seekingEnabled

    override fun isSharingVideoEnabled(): Boolean = sharingVideoEnabled

    /**
     * A missing rating is looked up as 0, and a missing overlay or age-rating config yields an
     * empty URL.
     */
    fun getAgeRatingImageUrl(configModel: ConfigModel) = configModel.videoOverlay?.ageRating?.getImageUrl(ageRating ?: 0) ?: ""

    /**
     * Passes the raw, possibly null rating to AgeRating, which decides whether the rating is
     * shown.
     */
    override fun showAgeRating() = AgeRating.showAgeRating(ageRating)
}
