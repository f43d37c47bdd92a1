/*
 * Contract for loading one feed entry by id as a response whose data may be null.
 */
package rtl2.whitelabel.core.branchio.net

import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.feed.data.FeedDataItem

interface FeedEntryRetriever {
    suspend fun getFeedEntry(feedItemId: String): GenericResponse<FeedDataItem?>
}
