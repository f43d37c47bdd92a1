/*
 * Decides whether two feed rows in a diff have the same content by comparing reaction data or
 * swing-o-meter data. The custom checks run only when both rows carry FeedItemData; in every other
 * case the base comparison decides.
 */
package app.feed.reactions

import app.feed3.FeedItemData
import rtl2.whitelabel.common.recyclerv2.ItemDiffCallback as RecyclerDiffCallback
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedReactionsModel.ReactionsModel

class ReactionsDiffCallback(
    oldItems: List<RecyclerItem<*>>,
    newItems: List<RecyclerItem<*>>
) : RecyclerDiffCallback(oldItems, newItems) {

    private fun haveSameReactions(
        newReactions: List<ReactionsModel>?,
        oldReactions: List<ReactionsModel>?
    ): Boolean {
        // Lists of different sizes differ at once. Two null lists both have a null size, so they
        // count as the same.
        if (newReactions?.size != oldReactions?.size) {
            return false
        }

        // Every new reaction needs an old reaction with the same id and an equal value. A missing
        // old id yields null, which matches only a null value. With duplicate ids, the first old
        // entry found is the one compared.
        newReactions?.forEach { reaction ->
            val haveSameReaction = oldReactions?.find { it.id == reaction.id }?.value == reaction.value

            if (!haveSameReaction) {
                return false
            }
        }

        return true
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        val oldItemData = oldItem.data
        val newItemData = newItem.data

        if (newItemData is FeedItemData && oldItemData is FeedItemData) {
            val newReactionModel = newItemData.feedDataItem.reactionModel
            val oldReactionModel = oldItemData.feedDataItem.reactionModel

            // Reaction models take precedence: when both sides have one, only the feed item id and
            // the reactions decide. Otherwise, if both sides have swingOMeter, those values are
            // compared with equals. Any other mix falls through to the base comparison.
            if (newReactionModel != null && oldReactionModel != null) {
                return newReactionModel.feedItemId == oldReactionModel.feedItemId && haveSameReactions(newReactionModel.reactions, oldReactionModel.reactions)
            } else if (newItemData.feedDataItem.swingOMeter != null && oldItemData.feedDataItem.swingOMeter != null) {
                return newItemData.feedDataItem.swingOMeter == oldItemData.feedDataItem.swingOMeter
            }
        }

        return super.areContentsTheSame(oldItemPosition, newItemPosition)
    }
}
