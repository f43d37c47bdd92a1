/*
 * Describes one content block that Gson parses from JSON: title, text, media URLs, image, caption,
 * gallery data, video tracking and duration. @SerializedName maps the JSON keys onto these
 * properties.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.common.VideoTracking

data class Content(
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("url_hls") val videoUrl: String?,
    @SerializedName("cbin_id") var cbinId: Int? = 0,
    @SerializedName("age_rating") var ageRating: Int? = null,
    @SerializedName("image") val image: String?,
    @SerializedName("caption") val caption: String?,
    @SerializedName("type") val galleryType: GalleryType?,
    @SerializedName("gallery_images") val galleryImages: List<GalleryImage>?,
    @SerializedName("tracking") val tracking: VideoTracking? = null,
    @SerializedName("duration") val duration: Long? = null
) {
    /**
     * Gallery layout; Gson maps the JSON values 1 and 2 onto these constants, and any other value
     * becomes null.
     */
    enum class GalleryType {

        @SerializedName("1") SWIPE,
        @SerializedName("2") GRID
    }
}
