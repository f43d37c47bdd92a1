/*
 * Wraps a page's content blocks read from JSON.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import com.google.gson.annotations.SerializedName

data class Page(
        @SerializedName("content_blocks") val contentItems: List<ContentBlock>?
) {
    /**
     * Returns false when the list is null or empty, or when its first block has null content.
     */
    fun containsData(): Boolean {
        return contentItems?.isNotEmpty() == true && contentItems.firstOrNull()?.content != null
    }
}
