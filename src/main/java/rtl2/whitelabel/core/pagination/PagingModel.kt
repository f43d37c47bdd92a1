/*
 * Keeps loaded pages in order and asks the last one whether more can load.
 */
package rtl2.whitelabel.core.pagination

abstract class PagingModel<T : PageModel> : PaginationModel {

    protected val listOfItems = ArrayList<T>()

    override fun canLoadNextPage(): Boolean {
        // With no pages loaded the first page may always load; otherwise the last page decides.
        return if (listOfItems.isEmpty()) {
            true
        } else {
            listOfItems.lastOrNull()?.canLoadNextPage() ?: false
        }
    }

    fun isFirstPage() = listOfItems.isEmpty()

    /**
     * Returns the live list rather than a copy, so changes made by callers alter the paging state.
     */
    val all: ArrayList<T>
        get() = listOfItems

    fun last() = listOfItems.lastOrNull()

    fun addItem(item: T) {
        listOfItems.add(item)
    }

    fun clear() = listOfItems.clear()

    fun addItems(items: List<T>) {
        listOfItems.addAll(items)
    }
}
