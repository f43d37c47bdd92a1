/*
 * Sets grid spacing around RecyclerView items. Outer column edges get the full side spacing, inner
 * edges get half the middle spacing, and every row except the first gets side spacing on top. Row
 * and column are worked out from positions taken relative to the start position set by
 * setStartPosition.
 */
package app.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val sideSpacing: Int,
    middleSpacing: Int,
) : RecyclerView.ItemDecoration() {

    private fun spanSizeOf(parent: RecyclerView, position: Int): Int {
        return (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup?.getSpanSize(position)
            ?: 1
    }

    private fun spanCountOf(parent: RecyclerView): Int {
        return (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
    }

    private val halfSideSpacing = sideSpacing / 2
    /**
     * This uses integer halving, so a middle spacing of 5 gives 2 on each side and 4 between
     * neighbours.
     */
    private val halfMiddleSpacing = middleSpacing / 2

    private var startPosition = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val absolutePosition = parent.getChildAdapterPosition(view)
        val spanCount = spanCountOf(parent)
        // Items spanning the whole row get no spacing.
        if (spanCount == spanSizeOf(parent, absolutePosition)) return

        // Example: span count 3, start position 2 and adapter position 7 give position 5. That is
        // not the first row, not the first column, and 6 divides by 3, so it is the last column.
        // The offsets are top sideSpacing, left halfMiddleSpacing and right sideSpacing.
        val position = absolutePosition - startPosition

        outRect.top = if (isFirstRow(position, spanCount)) 0 else sideSpacing
        outRect.left = if (isFirstColumn(position, spanCount)) sideSpacing else halfMiddleSpacing
        outRect.right = if (isLastColumn(position, spanCount)) sideSpacing else halfMiddleSpacing
    }

    private fun isFirstColumn(position: Int, spanCount: Int): Boolean {
        return position % spanCount == 0
    }

    private fun isFirstRow(position: Int, spanCount: Int): Boolean {
        return position < spanCount
    }

    private fun isLastColumn(position: Int, spanCount: Int) = isFirstColumn(position + 1, spanCount)


    fun setStartPosition(startDecoratorPosition: Int) {
        startPosition = startDecoratorPosition
    }


}
