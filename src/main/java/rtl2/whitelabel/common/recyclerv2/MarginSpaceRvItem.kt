package rtl2.whitelabel.common.recyclerv2

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pair
import de.rtl2apps.loveisland.R
import app.ext.dpToPx
import app.ext.setSize as setSizeKeepingCurrent
import app.auth.ResourceIds

/**
 * The size and the color from the pair are both read at bind time.
 */
class MarginSpaceRvItem(private val sizeInDp: Int, backColor: Int = Color.WHITE) : RecyclerItem<Pair<Int, Int>>(Pair(sizeInDp, backColor)) {

    override fun getViewHolder(view: View): MarginSpaceViewHolder = MarginSpaceViewHolder(view)

    override fun getLayoutId(): Int = R.layout.rv_item_horizontal_space


    inner class MarginSpaceViewHolder(containerView: View) : BaseViewHolder<Pair<Int, Int>>(containerView) {

        private val defaultBackground = containerView.background

        /**
         * Size is set when the holder is created, from the item that created it, and again on each
         * bind from the bound data.
         */
        init {
            val root = containerView.findViewById<ConstraintLayout>(ResourceIds.root)
            root.setSizeKeepingCurrent(sizeInDp.dpToPx().toInt())
        }

        override fun bindData(data: Pair<Int, Int>) {
            data.first?.let {
                itemView.findViewById<ConstraintLayout>(ResourceIds.root).setSizeKeepingCurrent(it.dpToPx().toInt())
            }
            data.second?.let {
                // White restores the layout background.
                if (it != Color.WHITE) {
                    itemView.setBackgroundColor(it)
                } else {
                    itemView.background = defaultBackground
                }

            }
        }
    }

}
