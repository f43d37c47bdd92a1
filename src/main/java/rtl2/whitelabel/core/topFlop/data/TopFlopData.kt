/*
 * Groups the options, results and states; only the states list can be changed in place.
 */
package rtl2.whitelabel.core.topFlop.data

import androidx.annotation.Keep

@Keep
data class TopFlopData(
   var options: List<TopFlopOption>? = null,
   var results: List<TopFlopResult>? = null,
   var states: MutableList<TopFlopOptionState>? = null
)
