/*
 * Gson model of the per-option results for one question within a feed item.
 */
package rtl2.whitelabel.core.zennelia.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * When the options key is absent the empty list stays, but an explicit JSON null sets it to null.
 */
@Keep
open class ZenneLiaQuestion(
    @SerializedName("questionId") val questionId: Int? = 0,
    @SerializedName("feedItemId") val feedItemId: Int? = 0,
    @SerializedName("options") val options: List<PollOptionResult>? = ArrayList()
)
