package rtl2.whitelabel.common.recyclerv2

/**
 * Adapter for a pager with a page indicator: each item is one page, and the pager starts on the
 * first one.
 */
class PageAdapter : RecyclerAdapter() {

    /** The pager position to show after new items are set. */
    val selectedPosition: Int
        get() = 0

    /** The indicator page for a pager position, or null when no item sits there. */
    fun pageForPosition(position: Int): Int? = position.takeIf { it in items.indices }
}
