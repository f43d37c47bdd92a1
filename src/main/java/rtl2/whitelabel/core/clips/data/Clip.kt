/*
 * Holds one clip as parsed by Gson, mapping the JSON keys "adzone", "ageRating", "tracking" and
 * "params" through @SerializedName, and serves it both as a Teaser and as an ad position.
 */
package rtl2.whitelabel.core.clips.data

import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.common.VideoTracking
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.start.data.Params
import rtl2.whitelabel.core.start.data.Teaser

data class Clip(
    @SerializedName("adzone") val adZone: String?,
    val adType: String?,
    val description: String?,
    var date: String? = null,
    val duration: Long?,
    val formatTitle: String?,
    val hlsUrl: String?,
    val image: String?,
    val link: String?,
    val playlistId: String?,
    val thumbnail: String?,
    val title: String?,
    val videoId: String?,
    val contentType: FeedType?,
    @SerializedName("ageRating") val ageRating: Int? = null,
    @SerializedName("tracking") val tracking: VideoTracking? = null,
    @SerializedName("params") var params: Params? = null
) : Teaser, AdPosition.IAdPosition {
    /**
     * Nothing in this class derives this from duration, so it stays "00:00" until a caller sets
     * it.
     */
    var durationFormatted: String = "00:00"
    /**
     * Both overrides return the constructor values as they are, which may be null.
     */
    override fun adType() = adType
    override fun adZone() = adZone
}
