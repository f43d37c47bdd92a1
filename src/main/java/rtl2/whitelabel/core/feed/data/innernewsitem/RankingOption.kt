/*
 * One ranking choice with text, image, an optional id and an index.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

@Keep
data class RankingOption(
    var text: String? = null,
    val image: String? = null,
    var id: Int? = null,
    var index: Int = 0
)
