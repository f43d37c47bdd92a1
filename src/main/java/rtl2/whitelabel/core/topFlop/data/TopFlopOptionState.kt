/*
 * Holds the answer if one was given, an expiry flag and an optional result.
 */
package rtl2.whitelabel.core.topFlop.data

import androidx.annotation.Keep

@Keep
data class TopFlopOptionState(
   val answered: TopFlopType? = null,
   val expired: Boolean = false,
   val topFlopResult: TopFlopResult? = null
)
