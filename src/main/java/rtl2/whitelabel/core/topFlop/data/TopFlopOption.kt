/*
 * One option, with optional text and image and a required id.
 */
package rtl2.whitelabel.core.topFlop.data

import androidx.annotation.Keep

@Keep
data class TopFlopOption(
   val text: String? = null,
   val image: String? = null,
   val id: Int
)
