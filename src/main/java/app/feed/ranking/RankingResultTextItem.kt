/*
 * A fixed text row for ranking results, using a static layout and a plain aliased view holder; its
 * Boolean data is always false.
 */
package app.feed.ranking

import android.view.View
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.common.recyclerv2.SimpleViewHolder as TextViewHolder

class RankingResultTextItem : RecyclerItem<Boolean>(false) {
    override fun getLayoutId(): Int =
        R.layout.rv_item_ranking_result_text

    override fun getViewHolder(view: View): BaseViewHolder<Boolean> {
        return TextViewHolder(view)
    }
}
