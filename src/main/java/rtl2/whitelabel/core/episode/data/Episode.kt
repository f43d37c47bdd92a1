/*
 * Holds one episode parsed from JSON, with SerializedName mapping keys such as episode, start and
 * midroll. The private start and end strings surface through the EPGTime properties and the ad
 * fields through IAdPosition, while hideEpisode uses openInternal to pick which link decides
 * visibility.
 */
package rtl2.whitelabel.core.episode.data

import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.common.VideoTracking
import rtl2.whitelabel.core.epg.data.EPGTime
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.feed.data.innernewsitem.Type

data class Episode(
    @SerializedName("episode")
    val episodeId: String?,
    val boId: String?,
    @SerializedName("start")
    private val start: String?,
    @SerializedName("end")
    private val end: String?,
    val hlsUrl: String?,
    val duration: Long?,
    val planningId: String?,
    val image: String?,
    val headline: String?,
    val description: String?,
    val clickable: Boolean?,
    val section: List<Long>?,
    @SerializedName("midroll")
    val midRoll: List<Long>?,
    val contentType: FeedType? = null,
    val adZone: String? = null,
    val adType: String? = null,
    var isLatestEpisode: Boolean? = false,
    val tvNowEpisodeLink: String? = null,
    var videoHandler: VideoHandlerType? = VideoHandlerType.INTERNAL,
    @SerializedName("ageRating")
    var ageRating: Int? = null,
    @SerializedName("tracking")
    val tracking: VideoTracking? = null
) : EPGTime, AdPosition.IAdPosition {
    /**
     * Declared in the body, so the data class leaves it out of equals, hashCode, toString and
     * copy.
     */
    var startTimeFormatted: String? = null

    /**
     * The id comes from toIntOrNull, so "123" gives 123 while null or "ep-1" gives null, and
     * publishDate is the raw start string.
     */
    fun buildTrackingFeedItem(): FeedDataItem {
        val item = FeedDataItem(
            id = this.episodeId?.toIntOrNull(),
            type = Type(
                FeedType.VIDEO,
                "episode"
            ),
            title = this.headline
        )
        item.publishDate = startTime
        return item
    }

    /**
     * This method is to hide/show video according to hlsURL and TVNowLink
     */
    fun hideEpisode(): Boolean{
        // With an internal handler the episode is hidden when hlsUrl is null or empty. In the
        // other branch openInternal is false, so the expression reduces to tvNowEpisodeLink being
        // null or empty.
        return if(openInternal()){
            hlsUrl.isNullOrEmpty()
        } else !(!tvNowEpisodeLink.isNullOrEmpty() || openInternal())
    }

    /**
     * A null handler counts as internal, the same as INTERNAL.
     */
    fun openInternal(): Boolean = videoHandler == null || videoHandler == VideoHandlerType.INTERNAL

    override fun adType() = this.adType

    override fun adZone() = this.adZone

    override val endTime: String? get() = this.end

    override val startTime: String? get() = this.start
}
