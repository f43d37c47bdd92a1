package rtl2.whitelabel.common.recyclerv2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts an 8 dp gap between neighbouring items of a horizontal list; the first item gets none.
 */
class ItemSpaceDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // NO_POSITION (-1) is a row being removed, which keeps no gap either.
        if (parent.getChildAdapterPosition(view) <= 0) return
        outRect.left = (SPACE_DP * parent.resources.displayMetrics.density).toInt()
    }

    companion object {
        private const val SPACE_DP = 8
    }
}
