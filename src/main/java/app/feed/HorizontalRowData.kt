package app.feed

import rtl2.whitelabel.common.recyclerv2.RecyclerItem

/**
 * Data bound by [HorizontalListItem]: the row's kind and the items of its inner list.
 */
class HorizontalRowData(
    val type: TeaserKind,
    val items: List<RecyclerItem<*>>
)
