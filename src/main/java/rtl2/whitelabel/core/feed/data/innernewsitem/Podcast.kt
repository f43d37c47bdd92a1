/*
 * Holds one podcast entry read through Gson; streamUrl comes from the stream_url key, and every
 * field defaults to null when its key is absent.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Podcast(
    var title: String? = null,
    var description: String? = null,
    @SerializedName("stream_url")
    val streamUrl: String? = null,
    var imageUrl: String? = null,
    var accountName: String? = null,
    var time: String? = null,
    var date: String? = null,
    var itemId: String? = null
)
