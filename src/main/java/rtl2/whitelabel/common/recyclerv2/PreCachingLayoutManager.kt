/*
 * Lays out a linear list with extra off-screen space, so rows are prepared before they scroll into
 * view.
 */
package rtl2.whitelabel.common.recyclerv2

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PreCachingLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
    private var extraSpace = -1
    private var context: Context? = context

    fun setExtraLayoutSpace(extraLayoutSpace: Int) {
        this.extraSpace = extraLayoutSpace
    }

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        // Values of zero or below fall back to 600 pixels: 0 gives 600, and 1200 gives 1200.
        return if (extraSpace <= 0) 600 else extraSpace
    }

    companion object
}
