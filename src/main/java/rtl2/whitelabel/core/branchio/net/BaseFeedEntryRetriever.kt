/*
 * Loads one feed entry by id from a fixed feed endpoint through FeedRepository and, on success
 * with data, runs it through FeedFunctions.mapReactionsAndUserAnswers before handing back the same
 * response.
 */
package rtl2.whitelabel.core.branchio.net

import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.FeedFunctions
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedResponseModel

class BaseFeedEntryRetriever: FeedEntryRetriever {

    override suspend fun getFeedEntry(feedItemId: String): GenericResponse<FeedDataItem?> {
        val response = FeedRepository.getFeedEntry(feedItemId, "https://feed-api.example/api/feed")
        if (response is SuccessResponse<FeedDataItem>) {
            response.data?.let {
                // The item is wrapped in a one-element FeedResponseModel to fit the mapper, and
                // the mapper's return value is not used.
                FeedFunctions.mapReactionsAndUserAnswers(FeedResponseModel(data = arrayListOf(it)))
            }
        }
        return response
    }
}
