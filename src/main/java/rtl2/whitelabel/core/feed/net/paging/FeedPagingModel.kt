/*
 * Loads feed pages one at a time: the first page by slug and offset 0, each later page by
 * following the previous page's next link.
 */
package rtl2.whitelabel.core.feed.net.paging

import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.FeedResponseModel
import rtl2.whitelabel.core.pagination.PagingModel

open class  FeedPagingModel(var slug: String? = null) : PagingModel<FeedResponseModel>() {

    override suspend fun loadNextPage() {
        val item = if (isFirstPage())
            mapDataToItems(FeedRepository.getFeed(0, slug))
        else {
            // If the last page has no next link, or an empty one, nothing is fetched and paging
            // stops.
            listOfItems.lastOrNull()?.meta?.pagination?.links?.next?.takeUnless { it.isEmpty() }?.let {
                mapDataToItems(FeedRepository.getFeed(it))
            }
        }

        // A failed request maps to null, so no page is added.
        item?.let {
            addItem(it)
        }
    }

}
