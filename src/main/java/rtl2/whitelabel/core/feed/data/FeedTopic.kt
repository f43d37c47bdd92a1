/*
 * Holds a topic's display name and slug, both nullable.
 */
package rtl2.whitelabel.core.feed.data

import com.google.gson.annotations.SerializedName

data class FeedTopic(@SerializedName("name") val name: String?,
                     @SerializedName("slug") val slug: String?)
