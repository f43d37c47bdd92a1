/*
 * Holds a TopFlop item's closing date, which Gson reads from the "open_until" JSON key, together
 * with its mutable data.
 */
package rtl2.whitelabel.core.topFlop.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.feed.data.DateString
import rtl2.whitelabel.core.interactive.InteractiveItemOpening

@Keep
data class TopFlop(
   @SerializedName("open_until") val openUntil: DateString? = null,
   var data: TopFlopData? = null
) : InteractiveItemOpening {

   /**
    * This is null whenever openUntil is missing.
    */
   override val openingTime: String? get() = openUntil?.date
}
