/*
 * Top and flop percentages for one option id, each of which may be absent.
 */
package rtl2.whitelabel.core.topFlop.data

import androidx.annotation.Keep

@Keep
data class TopFlopResult(
   val topPercent: Int? = null,
   val flopPercent: Int? = null,
   val optionId: Int
)
