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
 * sizeInDp is kept for the holder; only the color from the pair is read at bind time.
 */
class MarginSpaceRvItem(private val sizeInDp: Int, backColor: Int = Color.WHITE) : RecyclerItem<Pair<Int, Int>>(Pair(sizeInDp, backColor)) {

    override fun getViewHolder(view: View): MarginSpaceViewHolder = MarginSpaceViewHolder(view)

    override fun getLayoutId(): Int = R.layout.rv_item_horizontal_space


    inner class MarginSpaceViewHolder(containerView: View) : BaseViewHolder<Pair<Int, Int>>(containerView) {

        /**
         * Size is set once, when the holder is created, from the item that created it, not on each
         * bind.
         */
        init {
            val root = containerView.findViewById<ConstraintLayout>(ResourceIds.root)
            root.setSizeKeepingCurrent(sizeInDp.dpToPx().toInt())
        }

        override fun bindData(data: Pair<Int, Int>) {
            data.second?.let {
                // White leaves the layout background untouched.
                if (it != Color.WHITE) {
                    itemView.setBackgroundColor(it)
                }

            }
        }
    }

}
