/*
 * Result text block with headline, id and its minCorrectAnswers count, all required.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

@Keep
data class Results(
	val headline: String,
	val text: String,
    val id: Int,
    val minCorrectAnswers: Int
)
