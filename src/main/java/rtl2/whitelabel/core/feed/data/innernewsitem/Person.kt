/*
 * Holds one person read by Gson from JSON, with display fields, a dropped-out flag and optional
 * linked feed entries, and also serves as a payload and a teaser.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.BasePayload
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.start.data.Teaser

/**
 * Keep retains the class members under code shrinking, so Gson's reflective field lookup still
 * finds them.
 */
@Keep
data class Person(var id: Int? = null,
                  var position: Int? = null,
                  var name: String? = null,
                  @SerializedName("real_name") val realName: String? = null,
                  var slug: String? = null,
                  var image: String? = null,
                  var headline: String? = null,
                  var text: String? = null,
                  @SerializedName("dropped_out") var isDroppedOut: Boolean? = false,
                  @SerializedName("entries") var newsFeedEntries: List<FeedDataItem>? = null) : BasePayload(), Teaser {

    companion object {
        const val ALL_PERSONS_SLUG = "love-island"
        const val ALL_EPISODES = "ganze-folgen"
    }

}
