/*
 * Renders one numbered ranking slot that is either empty or filled with a chosen option's image,
 * and lets the user clear a filled slot. bindData sets the place label and shows or hides the
 * image. It switches the label colour and background tint between the selected and unselected
 * colours and toggles the remove button from the data flag. update takes either a full
 * PlaceItemData payload, which rebinds everything, or the -1 marker, which only rewrites the
 * label. The remove button reports the option to the listener, then clears it from the bound data
 * and rebinds.
 */
package app.feed.ranking

import android.view.View
import app.ext.getColor
import app.ext.getFormattedString
import app.ext.hide
import app.ext.invisible
import app.ext.setPrecomputedText
import app.ext.show
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_ranking_place.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.innernewsitem.RankingOption

class RankingPlaceItem(placeItemData: PlaceItemData, private val removeItemListener: ((RankingOption) -> Unit)?) : RecyclerItem<PlaceItemData>(placeItemData) {

    companion object {
        /**
         * These colours are resolved once, when the companion object is first initialised, and are
         * shared by all holders.
         */
        private val rankingPlaceColor: Int = getColor(R.color.ranking_place_color)
        private val rankingPlaceSelectedColor: Int = getColor(R.color.ranking_place_selected_color)
        private val rankingPlaceBackColor: Int = getColor(R.color.ranking_place_back_color)
        private val rankingPlaceBackSelectedColor: Int = getColor(R.color.ranking_place_back_selected_color)
    }

    override fun getLayoutId(): Int =
        R.layout.rv_item_ranking_place

    override fun getViewHolder(view: View): BaseViewHolder<PlaceItemData> =
        RankingPlaceHolder(view, removeItemListener)

    class RankingPlaceHolder(view: View, removeItemListener: ((RankingOption) -> Unit)?) : BaseViewHolder<PlaceItemData>(view) {

        override fun bindData(data: PlaceItemData) {
            place_position_label.text = getFormattedString(R.string.ranking_place, data.position)

            if (data.option != null) {
                Glide.with(ivPlace).load(data.option?.image)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivPlace)
                ivPlace.show()
                place_position_label.setTextColor(rankingPlaceSelectedColor)
                // Both branches set the text colour and the tint, so a recycled slot does not keep
                // the previous slot's state.
                ranking_place_container.background.setTint(rankingPlaceBackSelectedColor)
            } else {
                ivPlace.invisible()
                place_position_label.setTextColor(rankingPlaceColor)
                ranking_place_container.background.setTint(rankingPlaceBackColor)
            }

            if (data.showRemoveBtn)
                ivRemoveBtn.show()
            else
                ivRemoveBtn.hide()
        }

        override fun update(payload: Any) {
            super.update(payload)
            if (payload is PlaceItemData) {
                bindData(payload)
            } else if (payload is Int && payload == -1) {
                // Only the position label is refreshed for this payload
                place_position_label.setPrecomputedText(getFormattedString(R.string.ranking_place, data?.position ?: 0))
            }
        }

        init {
            ivRemoveBtn.setOnClickListener {
                data?.option?.let {
                    removeItemListener?.invoke(it)
                    // Clears the option on the bound data object itself, after the listener has
                    // received it, then rebinds to show the empty state.
                    data?.option = null
                    data?.let { it1 -> bindData(it1) }
                }
            }
        }
    }
}
