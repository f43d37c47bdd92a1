/*
 * Pairs a poll's options with its mutable per-option results, matched by id.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

@Keep
data class PollData(var results: MutableList<PollResult>? = null, var options: List<PollOption>? = null)
