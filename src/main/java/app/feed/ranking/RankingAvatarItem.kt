/*
 * Shows one selectable ranking option as a fixed-size avatar tile with its name and image. The
 * item passes its size and selection callback to the holder. The holder sizes the container and
 * wires the click once, when it is created. bindData then fills in the name and image for each
 * option, and a click reports whichever option the holder is bound to at that moment.
 */
package app.feed.ranking

import android.view.View
import app.ext.setSize
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_ranking_avatar.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.innernewsitem.RankingOption

class RankingAvatarItem(rankingOption: RankingOption, private val itemWidth: Float, private val itemHeight: Float, private val selectedOption: ((RankingOption?) -> Unit)?) : RecyclerItem<RankingOption>(rankingOption) {

    override fun getLayoutId(): Int = R.layout.rv_item_ranking_avatar

    override fun getViewHolder(view: View): BaseViewHolder<RankingOption>  = RankingAvatarHolder(view, itemWidth, itemHeight, selectedOption)

    class RankingAvatarHolder(view: View, itemWidth: Float, itemHeight: Float, selectedOption: ((RankingOption?) -> Unit)?) : BaseViewHolder<RankingOption>(view) {

        init {
            parentContainer.setSize(itemWidth.toInt(), itemHeight.toInt())
            parentContainer.setOnClickListener { onSelect(selectedOption, this, it) }
        }
        override fun bindData(data: RankingOption) {
            ranking_avatar_name.text = data.text
            Glide.with(ranking_avatar_image).load(data.image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ranking_avatar_image)
        }

        companion object {
            private fun onSelect(selectedOption: ((RankingOption?) -> Unit)?, holder: RankingAvatarHolder, v: View) {
                // Reads holder.data at click time, so a recycled holder reports its current
                // option; nothing happens when the callback is null.
                selectedOption?.invoke(holder.data)
            }
        }
    }
}
