/*
 * Gson model for one option's result in a poll: its id, an integer value and a percentage, each
 * nullable and defaulting to zero.
 */
package rtl2.whitelabel.core.zennelia.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PollOptionResult(
    @SerializedName("id") val optionId: Int? = 0,
    @SerializedName("value") val value: Int? = 0,
    @SerializedName("percent") val percent: Float? = 0F,
)
