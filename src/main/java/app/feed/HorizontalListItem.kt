package app.feed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext.getAppController
import app.ext.setSize as setSizeKeepingCurrent
import app.feed.reactions.FeedItemUpdater
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import de.rtl2apps.loveisland.R

/**
 * Horizontal [RecyclerItem] implementation that wraps a list of [RecyclerItem]
 */
class HorizontalListItem(
    private val items: List<RecyclerItem<*>>,
    private val type: TeaserKind,
    internal val maxHeight: Int?
) : RecyclerItem<HorizontalRowData>(HorizontalRowData(type, items)) {

    /**
     * Appending the type gives each TeaserKind its own id, matching the separate layouts chosen
     * below.
     */
    override var viewHolderId: String = HorizontalListItem::class.java.name + type

    /**
     * The when is exhaustive, so a new TeaserKind will not compile until it is mapped to a layout.
     */
    override fun getLayoutId() = when (type) {
        TeaserKind.FEED,
        TeaserKind.PODCAST -> {
            R.layout.rv_item_horizontal_list
        }
        TeaserKind.ACTOR -> {
            R.layout.rv_item_who_is_who_horizontal
        }
        TeaserKind.VIDEO -> R.layout.rv_item_horizontal_video
    }

    override fun getViewHolder(view: View): BaseViewHolder<HorizontalRowData> = HorizontalListViewHolder(view)

    /** View holder implementation for [HorizontalListItem] containing a horizontal [RecyclerView] */
    inner class HorizontalListViewHolder(
        view: View
    ) : BaseViewHolder<HorizontalRowData>(view) {

        // Inner adapter for the inner recycler view
        private val adapter = RecyclerAdapter()

        init {
            // Every layout above must have a RecyclerView as its root, or this cast throws
            // ClassCastException.
            val rv = itemView as RecyclerView
            // A null maxHeight leaves the inflated height as it is.
            maxHeight?.let { rv.setSizeKeepingCurrent(height = maxHeight) }
            rv.layoutManager =
                LinearLayoutManager(getAppController(), LinearLayoutManager.HORIZONTAL, false)
            rv.adapter = adapter
            // Item changes do not resize the row, which matches the fixed height set above.
            rv.setHasFixedSize(true)
        }

        override fun bindData(data: HorizontalRowData) {
            // The whole inner list is replaced with no per-item diff, hence the full
            // notifyDataSetChanged.
            adapter.clear()
            adapter.setItems(data.items)
            adapter.notifyDataSetChanged()
        }

        /**
         * On update events, an updated item can be propagated through [payload].
         * The holder should look up for the change in its internal adapter and pass on the change.
         * The internal adapter will take care of updating the UI accordingly.
         */
        override fun update(payload: Any) {
            super.update(payload)
            if (payload is FeedDataItem) {
                // Only FeedDataItem entries are matched by id. If ids repeat, only the first match
                // is updated.
                val index = adapter.items.indexOfFirst {
                    val itemData = it.data
                    itemData is FeedDataItem && itemData.id == payload.id
                }
                if (index != -1) {
                    val item = adapter.items[index].data as? FeedDataItem
                    if (item != null) {
                        // The payload is merged into the existing instance in place. That instance
                        // is then passed on as the inner payload, so the child can update
                        // partially.
                        FeedItemUpdater.updateWith(item, payload)
                        adapter.notifyItemChanged(index, item)
                    }
                }
            }
        }
    }
}
