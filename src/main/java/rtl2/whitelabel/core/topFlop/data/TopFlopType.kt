/*
 * Two answer kinds, which Gson maps to and from "top" and "flop".
 */
package rtl2.whitelabel.core.topFlop.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class TopFlopType {
   @SerializedName("top") TOP,
   @SerializedName("flop") FLOP
}
