/*
 * One segmented-control entry with a title and link, both nullable.
 */
package rtl2.whitelabel.core.config.configinnerclasses

import com.google.gson.annotations.SerializedName

data class Segment(
    @SerializedName("title") val title: String? = null,
    @SerializedName("link") val link: String? = null
)
