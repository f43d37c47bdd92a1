/*
 * Keeps two long-lived paging models, one for the main feed and one for a filtered feed, and
 * routes each call by `FeedPagingType`. The loaded pages build up across calls until the model is
 * cleared. Switching the filter slug clears the filtered model first, so results of different
 * filters never mix.
 */
package rtl2.whitelabel.core.feed

import rtl2.whitelabel.core.feed.data.FeedResponseModel
import rtl2.whitelabel.core.feed.net.paging.FeedFilterPagingModel
import rtl2.whitelabel.core.feed.net.paging.FeedPagingModel
import rtl2.whitelabel.core.pagination.PagingModel

object FeedPagingRepository {

    private val feedPagingModel: PagingModel<FeedResponseModel> = FeedPagingModel()
    private val filterPagingModel: PagingModel<FeedResponseModel> = FeedFilterPagingModel("")

    fun canLoadNextPage(feedPagingType: FeedPagingType): Boolean {
        return when (feedPagingType) {
            FeedPagingType.FEED -> feedPagingModel.canLoadNextPage()
            FeedPagingType.FILTER -> filterPagingModel.canLoadNextPage()
        }
    }

    suspend fun loadFeed(feedPagingType: FeedPagingType, filter: String?): PagingModel<FeedResponseModel> {
        val paging = when (feedPagingType) {
            FeedPagingType.FEED -> feedPagingModel
            FeedPagingType.FILTER -> changeFilter(filter)
        }
        // The model is returned even when no page was loaded, so callers can still read the pages
        // already loaded.
        if (paging.canLoadNextPage()) paging.loadNextPage()
        return paging
    }

    fun changeFilter(filter: String?): PagingModel<FeedResponseModel> {
        // The cast holds because the field is created as a `FeedFilterPagingModel`.
        with(this.filterPagingModel as FeedFilterPagingModel) {
            // A null filter counts as an empty slug, and the same slug keeps the pages already
            // loaded.
            if (this.slug != (filter ?: "")) clear()
            this.slug = filter ?: ""
        }
        return this.filterPagingModel
    }

    fun clear() {
        filterPagingModel.clear()
        feedPagingModel.clear()
    }
}
