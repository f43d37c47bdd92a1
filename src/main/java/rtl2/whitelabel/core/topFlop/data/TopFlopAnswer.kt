/*
 * Records one option's answer as top or flop for a feed item.
 */
package rtl2.whitelabel.core.topFlop.data

import androidx.annotation.Keep

@Keep
data class TopFlopAnswer(
   val feedItemId: Int,
   val optionId: Int,
   val topOrFlop: TopFlopType
)
