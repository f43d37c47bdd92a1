/*
 * Expands or collapses a TextView to a fixed line count, optionally animating its height, and
 * loads precomputed text into an AppCompatTextView. The toggle reads the current layout, sets
 * maxLines, re-measures at the current width to find the target height, then animates the "height"
 * property or sets it directly. The view must already be laid out, because both layout and
 * measuredWidth are used.
 */
package app.ext

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat

fun TextView.toggleCollapse(
    collapsedLineCount: Int = 2,
    animate: Boolean = true,
    forceCollapsed: Boolean = false,
    onToggle: ((isExpanded: Boolean) -> Unit)? = null
) {
    // True when the current line count equals collapsedLineCount; in that case the next branch
    // lifts the line limit.
    val expanded: Boolean = (lineCount == collapsedLineCount)
    val initialHeight: Int = measuredHeight

    val heightSpec: Int
    // forceCollapsed also takes this branch, so the target height is measured without a line
    // limit.
    if (expanded || forceCollapsed) {
        maxLines = Int.MAX_VALUE
        heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    } else {
        maxLines = collapsedLineCount
        // Takes the smaller of the line limit and the current line count. For example,
        // collapsedLineCount 2 and lineCount 5 give 2, and getLineTop(2) is the bottom of the
        // second line, which becomes the AT_MOST height once both paddings are added.
        val actualLines: Int = if (maxLines >= lineCount) lineCount else maxLines
        heightSpec = View.MeasureSpec.makeMeasureSpec(
            layout.getLineTop(actualLines) + paddingBottom + paddingTop, View.MeasureSpec.AT_MOST
        )
    }
    // Keeps the current width fixed so that only the height changes with the new line limit.
    measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), heightSpec)
    val targetHeight: Int = measuredHeight

    if (animate) {
        // The animator calls setHeight on each frame, moving from the height measured before the
        // change to the target.
        ObjectAnimator.ofInt(this, "height", initialHeight, targetHeight).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // maxLines is set only after the height animation has finished; onToggle
                    // receives the negation of the expanded flag.
                    maxLines = if (expanded) Int.MAX_VALUE else collapsedLineCount
                    onToggle?.invoke(!expanded)
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }.start()
    } else {
        height = targetHeight
        maxLines = if (expanded) Int.MAX_VALUE else collapsedLineCount
    }
}

/**
 * Does nothing if either the view or the value is null; the null executor lets
 * PrecomputedTextCompat use its default executor, with the view's current text metrics params.
 */
fun AppCompatTextView?.setPrecomputedText(value: CharSequence?) {
    if (value != null && this != null) {
        setTextFuture(PrecomputedTextCompat.getTextFuture(value, textMetricsParamsCompat, null))
    }
}
