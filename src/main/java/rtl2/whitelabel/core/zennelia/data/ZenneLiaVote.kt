/*
 * Gson model of a vote giving the feed item, question and answer ids, each nullable and defaulting
 * to 0.
 */
package rtl2.whitelabel.core.zennelia.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ZenneLiaVote(
    @SerializedName("feedItemId") val feedItemId: Int? = 0,
    @SerializedName("questionId") val questionId: Int? = 0,
    @SerializedName("answerId") val answerId: Int? = 0,
)
