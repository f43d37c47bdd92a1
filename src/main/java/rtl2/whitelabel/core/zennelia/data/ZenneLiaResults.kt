package rtl2.whitelabel.core.zennelia.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keys are camelCase, unlike the snake_case keys of ZenneLia.
 */
@Keep
data class ZenneLiaResults(
    @SerializedName("feedItemId") val feedItemId: Int? = 0,
    @SerializedName("questions") val questions: List<ZenneLiaQuestion>? = ArrayList()
)
