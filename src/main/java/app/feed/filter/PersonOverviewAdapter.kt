/*
 * Computes row changes against the old list before swapping in the new one, then dispatches only
 * those changes.
 */
package app.feed.filter

import androidx.recyclerview.widget.DiffUtil
import app.recycler.AdapterItem
import app.recycler.ItemAdapter

class PersonOverviewAdapter : ItemAdapter() {

    override fun setItems(items: List<AdapterItem<*>>) {
        val diffResult = DiffUtil.calculateDiff(PersonDiffCallback(this.items, items))
        this.items.clear()
        this.items.addAll(items)
        diffResult.dispatchUpdatesTo(this)
    }

}
