/*
 * Gson model of one question in a ZenneLia item: its text, answer options, id and image.
 */
package rtl2.whitelabel.core.zennelia.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.feed.data.innernewsitem.PollOption

/**
 * Because questionId has no default, Gson builds this class without running its constructor, so a
 * missing id reads as 0.
 */
@Keep
data class ZenneLiaData(
    @SerializedName("question")
    val question: String? = null,
    @SerializedName("options")
    val options: List<PollOption>? = null,
    @SerializedName("id")
    val questionId: Int,
    @SerializedName("image")
    val image: String? = null
)
