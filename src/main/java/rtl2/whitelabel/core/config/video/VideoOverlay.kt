/*
 * Wraps the AgeRating that Gson reads from the JSON key "ageRating".
 */
package rtl2.whitelabel.core.config.video

import com.google.gson.annotations.SerializedName

data class VideoOverlay(
    @SerializedName("ageRating")
    val ageRating: AgeRating
)
