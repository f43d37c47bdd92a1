/*
 * Builds a footer item that asks its listener for more data when it is bound, and shows a progress
 * bar while loading. The owner sets hasMoreItems and reports each result through onLoadComplete,
 * which clears isLoading. A failure also asks the adapter to rebind the item with loadFailed set.
 */
package rtl2.whitelabel.common.recyclerv2

import android.view.View
import android.widget.ProgressBar
import de.rtl2apps.loveisland.R
import app.ext.hide
import app.ext.show
import app.auth.ResourceIds
import java.util.concurrent.atomic.AtomicInteger

class LazyLoadRvItem(val lazyLoadListener: LazyLoadListener?) : RecyclerItem<Int>(0) {

    // Each item gets its own holder type, so its holders always read this item's state.
    override var viewHolderId = "LazyLoadRVItem" + instanceCounter.incrementAndGet()

    private companion object {
        // Shared by all instances; incrementAndGet gives each item a distinct suffix, starting at
        // 1.
        private val instanceCounter = AtomicInteger()
    }

    private var loadFailed = false
    var hasMoreItems = false
    var isLoading = false

    fun onLoadComplete(success: Boolean, adapter: RecyclerAdapter) {
        if (!success) {
            val index = adapter.indexOfItem(this)
            // If the item is no longer in the adapter, only isLoading is reset.
            if (index != -1) {
                loadFailed = true
                adapter.notifyItemChanged(index)
            }
        }
        isLoading = false
    }

    override fun getLayoutId(): Int = R.layout.rv_item_lazy_load

    override fun getViewHolder(view: View): LazyLoadViewHolder = LazyLoadViewHolder(view)

    inner class LazyLoadViewHolder(view: View) : BaseViewHolder<Int>(view) {
        override fun bindData(data: Int) {
            bindLazyLoad(data)
        }

        private fun bindLazyLoad(position: Int) {
            if (!loadFailed && !isLoading && hasMoreItems) {
                isLoading = true
                lazyLoadListener?.onLoadMore()
            }
            // Cleared after the check, so a failure skips exactly one bind and the next bind
            // retries.
            loadFailed = false

            val progressBar = containerView.findViewById<ProgressBar>(ResourceIds.lazyLoadProgress)

            if (isLoading) {
                progressBar.show()
            } else {
                progressBar.hide()
            }
        }
    }
}
