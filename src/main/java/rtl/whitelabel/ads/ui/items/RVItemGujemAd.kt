/*
 * Wraps a banner ad slot as a recycler list item. Its view holder puts the slot view itself into
 * the item's ad container. The item chooses a padded or plain layout. Before placing the slot, the
 * holder sets an optional background on a view nested inside it.
 */
package rtl.whitelabel.ads.ui.items

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import de.rtl2apps.loveisland.R
import io.ixvalor.androidads.adslots.banner.BannerAdSlot
import app.util.Logger
import app.auth.ResourceIds as ViewIds
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class RVItemGujemAd(
    bannerAdSlot: BannerAdSlot,
    position: Int,
    private val addPadding: Boolean = false,
    private val bgDrawable: Drawable? = null
) : RecyclerItem<BannerAdSlot>(bannerAdSlot) {

    /**
     * The position is appended to the class name, so items at different positions get distinct
     * holder ids. For example, position 3 gives the class name followed by 3.
     */
    override var viewHolderId: String = RVItemGujemAd::class.java.name + position

    override fun getLayoutId() =
        if (addPadding)
            R.layout.rv_item_ad_with_padding
        else
            R.layout.rv_item_ad

    override fun getViewHolder(view: View): BaseViewHolder<BannerAdSlot> =
        AdViewHolder(view)

    inner class AdViewHolder(view: View) : BaseViewHolder<BannerAdSlot>(view) {

        // Reaches two levels into the slot, to its first child's first child. It sets the
        // background only when it differs, and skips the step when either child is missing or is
        // not a view group.
        private fun applyBackground() {
            data?.let { slot ->
                val adView = (slot.getChildAt(0) as? ViewGroup)?.getChildAt(0) as? ViewGroup
                if (adView?.background != bgDrawable) {
                    adView?.background = bgDrawable
                    Logger.logInfo("RVItemGujemAd add bg drawable")
                }
            }
        }

        override fun bindData(data: BannerAdSlot) {
            applyBackground()
            val adLayout = itemView.findViewById<LinearLayout>(ViewIds.adContainer)
            // A view can have only one parent, so the slot leaves its previous parent before being
            // added. A container that holds a different view is cleared first.
            if (adLayout.getChildAt(0) !== data) {
                adLayout.removeAllViews()
                (data.parent as? ViewGroup)?.removeViewInLayout(data)
                itemView.findViewById<LinearLayout>(ViewIds.adContainer).addView(data)
            }
        }

        // Overridden with an empty body, so detaching does nothing here.
        override fun onViewDetachedFromWindow() {}
    }
}
