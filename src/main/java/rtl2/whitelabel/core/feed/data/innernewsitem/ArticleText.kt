/*
 * Up to three optional article text slots.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

@Keep
data class ArticleText(
    var text1: String? = null,
    var text2: String? = null,
    var text3: String? = null
) {
    /**
     * Fills text1 only while it is null or empty, so the first non-empty text wins.
     */
    fun addText(text: String) {
        if (this.text1.isNullOrEmpty()) this.text1 = text
    }
}
