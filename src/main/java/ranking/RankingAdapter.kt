/*
 * Keeps a recycler list of ranking items in step with the user's choices. Picker avatars are put
 * back in their original order when an option is returned. Numbered places are filled, cleared and
 * flagged for a remove button by editing their PlaceItemData in place and then notifying that row
 * with the data as payload.
 */
package ranking

import app.feed.ranking.PlaceItemData
import app.feed.ranking.RankingAvatarItem
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.core.feed.data.innernewsitem.RankingOption

class RankingAdapter : RecyclerAdapter() {

    fun insertOption(
        option: RankingOption,
        pickerItemW: Float,
        pickerItemH: Float,
        pickerListener: ((RankingOption?) -> Unit)?
    ) {
        val item = RankingItems.createPickerItem(option, pickerItemW, pickerItemH, pickerListener)
        if (items.isNotEmpty()) {
            // Keep the picker items ordered by their original index
            val position = items.indexOfFirst { it is RankingAvatarItem && it.data.index > option.index }
            if (position != -1) {
                insertItem(position, item, true)
            } else {
                addItem(item)
            }
        } else {
            addItem(item)
        }
    }

    // Puts the option into the first empty place; returns true if that place is the last one
    fun replaceSelection(rank: RankingOption?): Boolean {
        // The hard cast requires every item here to be a place item. Places fill top-down, so the
        // first null option is the next free rank.
        val nextEmpty = items.find { (it.data as PlaceItemData).option == null }
        nextEmpty?.let {
            (it.data as PlaceItemData).option = rank
            (it.data as PlaceItemData).showRemoveBtn = true
            refreshItem(it)
        }
        // Every place not holding this option loses its remove button, so only the place just
        // filled keeps one.
        items.filter { (it.data as? PlaceItemData)?.option?.id != rank?.id }.forEach { item ->
            (item.data as? PlaceItemData)?.showRemoveBtn = false
            notifyItemChanged(items.indexOf(item), item.data as PlaceItemData)
        }
        // With three places and the first two filled, the free place is at index 2, which equals
        // lastIndex, so this returns true. When no place was free in a non-empty list,
        // indexOfFirst gives -1 and the result is false.
        return items.indexOfFirst { it == nextEmpty } == items.lastIndex
    }

    fun removeOption(removedOption: RankingOption?) {
        removedOption?.let { rank ->
            items.find { (it.data as? PlaceItemData)?.option?.id == rank.id }?.let {
                (it.data as? PlaceItemData)?.option = null
                (it.data as? PlaceItemData)?.showRemoveBtn = false
            }
        }
        // Only the last filled place can be removed
        val previous = items.indexOfLast { (it.data as? PlaceItemData)?.option != null }
        if (previous != -1) {
            (items[previous].data as? PlaceItemData)?.apply {
                showRemoveBtn = true
                notifyItemChanged(previous, this)
            }
        }
    }
}
