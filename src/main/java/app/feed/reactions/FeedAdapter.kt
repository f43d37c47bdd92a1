/*
 * Keeps a recycler list of feed rows in step with reaction and programme-guide updates. It changes
 * each row's data object in place and calls notifyItemChanged with a payload instead of building a
 * new list. updateFeedItem finds rows by the id of their FeedDataItem and leaves field copying to
 * FeedItemUpdater.updateWith, so the adapter and the updater work on the same objects.
 * updateEpgItems does the same for guide teasers and episode rows. When the whole list is
 * replaced, the base adapter diffs old and new items with the callback from createDiffCallback.
 */
package app.feed.reactions

import androidx.recyclerview.widget.DiffUtil
import app.feed.EpgTeaserItem
import app.feed.EpisodeItem
import app.feed.GenericFeedItem
import app.feed.HorizontalListItem
import app.feed.StartNewsItem
import app.feed3.FeedItemData
import app.feed3.FeedTypeNewsItem
import app.feed3.NewsFeedItem
import app.feed3.TopFlopFeedItem
import rtl.whitelabel.ads.ui.items.RVItemGujemAd
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.epg.data.EPGData
import rtl2.whitelabel.core.episode.data.Episode
import rtl2.whitelabel.core.feed.data.FeedDataItem

open class FeedAdapter : RecyclerAdapter() {

    /**
     * RecyclerView asks this when a holder still has transient state. Returning true for ad
     * holders lets them be recycled anyway, while every other holder keeps the base behaviour.
     */
    override fun onFailedToRecycleView(holder: BaseViewHolder<*>): Boolean {
        if (holder is RVItemGujemAd.AdViewHolder) {
            return true
        }
        return super.onFailedToRecycleView(holder)
    }

    override fun createDiffCallback(
        oldItems: MutableList<RecyclerItem<*>>,
        newItems: List<RecyclerItem<*>>
    ): DiffUtil.Callback = ReactionsDiffCallback(
        oldItems,
        newItems
    )

    fun updateEpgItems(
        data: EPGData,
        episode: Episode?
    ) {
        // Teaser rows are updated only on a change, but episode rows are rebound on every call,
        // whatever the guide data holds.
        items.forEachIndexed { i, item ->
            if (item is EpgTeaserItem) {
                val epgData = item.data as EPGData
                // The time counts as changed only when a time is already stored and isEqual with
                // the new minutes and hours gives false. With no stored time, only a type
                // difference leads to a rebind.
                val hasChanges =
                epgData.nextEpisodeTime != null && epgData
                    .nextEpisodeTime!!
                        .isEqual(
                            data.nextEpisodeTime?.minutes,
                            data.nextEpisodeTime?.hours
                        ) == false
                // The new values go into the row's own EPGData, and the incoming data object is
                // sent as the payload.
                if (hasChanges || epgData.type != data.type) {
                    epgData.nextEpisodeTime = data.nextEpisodeTime
                    epgData.type = data.type
                    notifyItemChanged(i, data)
                }
            }
            if (item is EpisodeItem) {
                val newData = item.data as EpisodeItem.EpisodeData
                // A null episode keeps the current one, but the guide type is always replaced.
                episode?.let { newData.episode = it }
                newData.epgType = data.type
                notifyItemChanged(i, item.data)
            }
        }
    }

    fun updateFeedItem(update: FeedDataItem) {
        // Each row type that wraps a FeedDataItem is matched by id. A match mutates the stored
        // item in place, so the list itself stays the same object.
        items.forEachIndexed { i, item ->
            if (item is GenericFeedItem) {
                val newData = item.data as GenericFeedItem.FeedGenericData
                if (newData.feedDataItem.id == update.id) {
                    FeedItemUpdater.updateWith(newData.feedDataItem, update)
                    notifyItemChanged(i, item.data)
                }
            } else if (item is HorizontalListItem) {
                // Horizontal lists get no id check and receive the raw update as payload, so every
                // horizontal list is rebound on every update.
                notifyItemChanged(i, update)
            } else if (item is StartNewsItem) {
                val newData = item.data as StartNewsItem.NewsData
                if (newData.feedDataItem.id == update.id) {
                    FeedItemUpdater.updateWith(newData.feedDataItem, update)
                    notifyItemChanged(i, item.data)
                }
            } else if (item is NewsFeedItem) {
                val newData = item.data as FeedItemData
                if (newData.feedDataItem.id == update.id) {
                    FeedItemUpdater.updateWith(newData.feedDataItem, update)
                    notifyItemChanged(i, item.data)
                }
            } else if (item is FeedTypeNewsItem) {
                val newData = item.data as FeedItemData
                if (newData.feedDataItem.id == update.id) {
                    FeedItemUpdater.updateWith(newData.feedDataItem, update)
                    notifyItemChanged(i, item.data)
                }
            } else if (item is TopFlopFeedItem) {
                val newData = item.data as FeedItemData
                if (newData.feedDataItem.id == update.id) {
                    FeedItemUpdater.updateWith(newData.feedDataItem, update)
                    // Unlike the other branches, the payload here is the inner FeedDataItem rather
                    // than the row's data wrapper, so the top/flop holder receives that type.
                    notifyItemChanged(i, newData.feedDataItem)
                }
            }
        }
    }

}
