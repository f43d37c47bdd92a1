/*
 * Picks the result view holder for a news feed item from its feed type: quiz and poll share one
 * holder, each other listed type has its own, and any unmatched type gets an empty holder.
 */
package app.feed3

import android.view.View
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.SimpleViewHolder as EmptyViewHolder
import rtl2.whitelabel.core.feed.data.FeedType

class FeedTypeNewsItem(
    itemNewsData: FeedItemData
) : NewsFeedItem(itemNewsData) {

    private val newsData: FeedItemData = itemNewsData
    override fun getViewHolder(view: View): BaseViewHolder<FeedItemData> {

        // The type is read from the inherited data, while every holder is built with the item
        // passed to this constructor.
        return when (data.feedDataItem.feedType) {
            FeedType.QUIZ, FeedType.POLL -> PollQuizResultHolder(view, newsData)
            FeedType.SWIPER -> SwiperResultHolder(view, newsData)
            FeedType.SWING_O_METER -> SwingOMeterResultHolder(view, newsData)
            FeedType.POWER_QUIZ -> PowerQuizResultHolder(view, newsData)
            FeedType.RANKING -> RankingResultHolder(view, newsData)
            FeedType.POWER_POLL -> ZenneLiaResultHolder(view, newsData)
            else -> EmptyViewHolder(view)
        }
    }

    // Falls back to the default id when the item has no inner type
    override var viewHolderId: String = itemNewsData.feedDataItem.type?.name ?: super.viewHolderId

}
