/*
 * Smooth scroller that aligns its target item with the list's bottom edge.
 */
package rtl2.whitelabel.modules.chat

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

internal class EndSnapScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int { return SNAP_TO_END }
}
