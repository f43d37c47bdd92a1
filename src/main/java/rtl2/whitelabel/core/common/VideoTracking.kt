/*
 * Holds tracking metadata for a video. Gson parses it from JSON using the keys given by each
 * @SerializedName, and every field defaults to null so that absent keys stay null.
 */
package rtl2.whitelabel.core.common

import com.google.gson.annotations.SerializedName

data class VideoTracking(
    @SerializedName("format_id")
    val formatId: String? = null,
    @SerializedName("bo-nummer")
    val boNumber: String? = null,
    @SerializedName("online_since_date")
    val onlineSinceDate: String? = null,
    @SerializedName("online_since_time")
    val onlineSinceTime: String? = null,
    @SerializedName("online_since_ts")
    val onlineSinceTs: Long? = null,
    @SerializedName("content_type")
    val contentType: String? = null,
    @SerializedName("content_effective_date")
    val contentEffectiveDate: String? = null,
    @SerializedName("content_perspective")
    val contentPerspective: String? = null,
    @SerializedName("content_materialtype")
    val contentMaterialType: String? = null
)
