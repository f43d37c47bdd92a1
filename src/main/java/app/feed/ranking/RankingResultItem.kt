/*
 * Shows one entry of a ranking result in a recycler list: the option's image, a formatted place
 * label and the option's text. ItemData carries the option, its place number and a flag; the view
 * holder uses the flag to choose between a highlighted and a normal set of text and background
 * colours. The six colours are resolved once in the companion and shared by every holder.
 */
package app.feed.ranking

import android.view.View
import androidx.annotation.ColorInt
import app.ext.getColor
import app.ext.getFormattedString
import app.ext.setPrecomputedText
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_ranking_result.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.innernewsitem.RankingOption

class RankingResultItem(rankingOption: RankingResultItem.ItemData) :
    RecyclerItem<RankingResultItem.ItemData>(rankingOption) {

    companion object {
        /**
         * The companion values are resolved once, the first time the companion is used, and then
         * reused for every bound row.
         */
        @ColorInt
        private val placeResultColor = getColor(R.color.ranking_place_result_color)

        @ColorInt
        private val placeResultSelectedColor =
            getColor(R.color.ranking_place_result_selected_color)

        @ColorInt
        private val placeResultOptionColor =
            getColor(R.color.ranking_place_result_option_color)

        @ColorInt
        private val placeResultOptionSelectedColor =
            getColor(R.color.ranking_place_result_option_selected_color)

        @ColorInt
        private val placeResultBackColor =
            getColor(R.color.ranking_place_result_back_color)

        @ColorInt
        private val placeResultBackSelectedColor =
            getColor(R.color.ranking_place_result_back_selected_color)
    }

    override fun getLayoutId(): Int =
        R.layout.rv_item_ranking_result

    override fun getViewHolder(view: View): BaseViewHolder<ItemData> =
        RankingResultViewHolder(view)

    /**
     * position is only shown, inserted into the place label; positionMatches selects the
     * highlighted colour set.
     */
    data class ItemData(
        val rankingOption: RankingOption,
        val position: Int,
        val positionMatches: Boolean
    )

    class RankingResultViewHolder(view: View) : BaseViewHolder<ItemData>(view) {

        override fun bindData(data: ItemData) {
            // Both branches set all three colours because holders are recycled; setting only the
            // highlighted case would leave a reused row stuck with an earlier row's highlight.
            if (data.positionMatches) {
                tvPlaceResult.setTextColor(placeResultSelectedColor)
                tvPlaceResultOption.setTextColor(placeResultOptionSelectedColor)
                clPlaceBackground.setBackgroundColor(placeResultBackSelectedColor)
            } else {
                tvPlaceResult.setTextColor(placeResultColor)
                tvPlaceResultOption.setTextColor(placeResultOptionColor)
                clPlaceBackground.setBackgroundColor(placeResultBackColor)
            }

            // Loading into the same view lets Glide replace any earlier request for that view, so
            // a recycled row does not show an older image; the image fades in with a cross-fade.
            Glide.with(ivPlaczeResultImage)
                .load(data.rankingOption.image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivPlaczeResultImage)

            // The place number is inserted into the ranking_result_place string resource before
            // the text is set.
            tvPlaceResult.setPrecomputedText(
                getFormattedString(
                    R.string.ranking_result_place,
                    data.position
                )
            )

            tvPlaceResultOption.setPrecomputedText(data.rankingOption.text)
        }
    }
}
