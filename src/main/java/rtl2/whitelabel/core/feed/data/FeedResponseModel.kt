/*
 * Holds one page of feed items and its metadata; as a PageModel it allows loading another page
 * only when a next pagination link is present.
 */
package rtl2.whitelabel.core.feed.data

import androidx.annotation.Keep
import rtl2.whitelabel.core.pagination.PageModel

@Keep
data class FeedResponseModel(
    var data: List<FeedDataItem>? = null,
    var meta: Meta? = null
) : PageModel {
    override fun canLoadNextPage(): Boolean {
        return meta?.pagination?.links?.next != null
    }
}
