/*
 * Builds a recycler item that is a blank spacer with a given height and optional background color.
 * The item carries both values as one Pair, and its holder applies them on each bind.
 */
package rtl2.whitelabel.common.recyclerv2

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pair
import de.rtl2apps.loveisland.R
import app.ext.dpToPx
import app.ext.setSize as setSizeKeepingCurrent
import app.auth.ResourceIds

class ColorSpaceRvItem(
    sizeInDp: Int,
    backColor: Int = Color.WHITE
) : RecyclerItem<Pair<Int, Int>>(Pair(sizeInDp, backColor)) {

    override fun getViewHolder(view: View): ColorSpaceViewHolder = ColorSpaceViewHolder(view)

    override fun getLayoutId(): Int = R.layout.rv_item_horizontal_space


    inner class ColorSpaceViewHolder(containerView: View) : BaseViewHolder<Pair<Int, Int>>(containerView) {

        /**
         * Captured once when the holder is created, so it can be put back after a bind that set a
         * solid color.
         */
        private val layoutBackground = itemView.background

        override fun bindData(data: Pair<Int, Int>) {

            data.first?.let {
                val root = containerView.findViewById<ConstraintLayout>(ResourceIds.root)
                // Passes only the height, after running the dp size through dpToPx.
                root.setSizeKeepingCurrent(height = it.dpToPx().toInt())
            }
            data.second?.let {
                // White means no color: the layout's own background is used.
                if (it != Color.WHITE) {
                    itemView.setBackgroundColor(it)
                } else {
                    itemView.background = layoutBackground
                }

            }

        }
    }

}
