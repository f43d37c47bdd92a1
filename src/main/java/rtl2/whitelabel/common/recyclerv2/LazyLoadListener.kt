/*
 * Callback a lazy-load list item calls to request more data.
 */
package rtl2.whitelabel.common.recyclerv2

interface LazyLoadListener {
    fun onLoadMore()
}
