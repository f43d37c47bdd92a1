/*
 * Extends the reactions feed adapter with in-place updates. It records the last bound position and
 * tells whether a feed item is the first content row. It also applies user actions and person
 * changes to the matching rows, notifying only the changed positions with a payload.
 */
package app.feed3

import app.feed.EpgTeaserItem
import app.feed.reactions.FeedAdapter as BaseFeedAdapter
import app.util.Logger
import rtl.whitelabel.ads.ui.items.RVItemGujemAd
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.feed.data.innernewsitem.PollApiResults
import rtl2.whitelabel.core.interactive.actions.PollUserAction
import rtl2.whitelabel.core.interactive.actions.UserAction

class FeedAdapter : BaseFeedAdapter() {

    private fun mergePollResults(item: FeedDataItem, pollApiResults: PollApiResults) {
        item.poll?.mergeResults(pollApiResults)
    }

    var lastBoundPosition: Int = 0
        private set

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        lastBoundPosition = position
    }

    /**
     * Skips EPG teasers, ads and color-space spacers, then compares the first remaining item's
     * feed item. Returns false for null input, when nothing remains, or when that item's data is
     * not FeedItemData.
     */
    fun isFirstItem(feedDataItem: FeedDataItem?): Boolean {
        if (feedDataItem == null)
            return false

        return (items.filterNot {
            it is EpgTeaserItem ||
                    it is RVItemGujemAd ||
                    it is ColorSpaceRvItem
        }.firstOrNull() as? RecyclerItem<*>)?.let {
            (it.data as? FeedItemData)?.feedDataItem == feedDataItem
        } ?: false
    }

    fun applyUserAction(userAction: UserAction) {
        // Step 1: apply new data to poll
        val apiResults: PollApiResults? = if (userAction is PollUserAction) {
            userAction.apiResults
        } else {
            null
        }

        // Step 2: update item that user has interacted with
        items.forEachIndexed { recyclerPosition, recyclerItem ->
            if (recyclerItem is NewsFeedItem) {
                // skip ad items
                val fd = recyclerItem.data as FeedItemData
                // Requiring a non-null id keeps items without an id from matching an action.
                if (fd.feedDataItem.id != null && fd.feedDataItem.id == userAction.newsFeedId) {
                    apiResults?.let { mergePollResults(fd.feedDataItem, it) }
                    Logger.logDebug("NEWS addUserResponseAction: $recyclerPosition")
                    fd.feedDataItem.addUserResponseAction(userAction.userResponse)
                    // The row's data is passed as the payload, so the holder can rebind partially.
                    notifyItemChanged(recyclerPosition, recyclerItem.data)
                    // Stops at the first matching item, so any later item with the same id is left
                    // unchanged.
                    return
                }
            }
        }
    }

    fun updatePerson(person: Person?) {
        items.forEachIndexed { recyclerPosition, recyclerItem ->
            (recyclerItem.data as? FeedItemData)?.let {
                // Compares by person id only. For example, an item holding a person with id 5 is
                // untouched when another person with id 5 is passed. Passing null replaces a
                // person on every item that had one and notifies those rows.
                if (it.person?.id != person?.id) {
                    it.person = person
                    notifyItemChanged(recyclerPosition, it.person)
                }
            }
        }
    }
}
