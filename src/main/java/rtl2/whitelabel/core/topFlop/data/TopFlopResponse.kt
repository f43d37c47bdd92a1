/*
 * Carries the results for a feed item; Gson fills the list from the "topOrFlop" key.
 */
package rtl2.whitelabel.core.topFlop.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TopFlopResponse(
   val feedItemId: Int? = null,
   @SerializedName("topOrFlop")
   val topFlopResult: List<TopFlopResult>?
)
