/*
 * Mutable holder for two optional ranking options and an item count, which starts at zero, usable
 * wherever a DataSource is expected.
 */
package rtl2.whitelabel.core.ranking

import androidx.annotation.Keep
import rtl2.whitelabel.core.feed.data.innernewsitem.RankingOption
import rtl2.whitelabel.core.interactive.DataSource

@Keep
class RankingDataSource : DataSource {
    var lowRankOption: RankingOption? = null
    var topRankOption: RankingOption? = null
    var numOfItems: Int = 0
}
