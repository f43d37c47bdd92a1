/*
 * Renders the ranking header from a feed item: the title text, plus an ad label that is shown only
 * when the item's showAdTag returns true.
 */
package app.feed.ranking

import android.view.View
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_ranking_header.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem

class RankingHeaderItem(feedDataItem: FeedDataItem) : RecyclerItem<FeedDataItem>(feedDataItem) {
    override fun getLayoutId(): Int =
        R.layout.rv_item_ranking_header

    override fun getViewHolder(view: View): BaseViewHolder<FeedDataItem> =
        RankingHeaderHolder(view)

    class RankingHeaderHolder(view: View) : BaseViewHolder<FeedDataItem>(view) {
        override fun bindData(data: FeedDataItem) {
            ranking_title.text = data.title
            // GONE rather than INVISIBLE, so the label takes no layout space when hidden.
            adsTv.visibility = if (data.showAdTag()) View.VISIBLE else View.GONE
        }
    }
}
