/*
 * Ranking choices plus their result; each stays null when absent from the JSON.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep
import rtl2.whitelabel.core.ranking.data.RankingResult

@Keep
data class RankingData(
    val options: List<RankingOption>? = null,
    var result: RankingResult? = null
)
