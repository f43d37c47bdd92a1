package app.list

import androidx.lifecycle.MutableLiveData
import app.auth.BaseViewModel
import app.ext.ifNotEmpty
import rtl2.whitelabel.common.recyclerv2.LazyLoadListener

abstract class ListViewModel<T> : BaseViewModel(), LazyLoadListener {
    /**
     * Observable live data list of generic type to allow reusable template
     */
    private val items: MutableLiveData<MutableList<T>> = MutableLiveData()

    /**
     * Runs only when canLoadMore() is true. onLastItemFound is skipped for an empty list, but
     * onItemsLoaded still runs with the current size, which can be 0.
     */
    override fun onLoadMore() {
        if (canLoadMore()) {
            items.value?.ifNotEmpty {
                onLastItemFound(it.last())
            }

            items.value?.let {
                onItemsLoaded(it.size)
            }
        }
    }

    val itemsLiveData get() = items

    init {
        // Starts as an empty list, so the first load-more reports offset 0.
        items.value = mutableListOf()
    }

    /**
     * @return true to fetch more data when reaching the end of items in list, false otherwise
     */
    open fun canLoadMore() = false

    /**
     * called when it is time to load more data, this method would be skipped if canLoadMore() returned false
     * @param prevItem last item before requesting new data
     */
    open fun onLastItemFound(prevItem: T) {}

    /**
     * called when it is time to load more data, after onLastItemFound()
     * @param offset number of items loaded so far
     */
    open fun onItemsLoaded(offset: Int) {}
}
