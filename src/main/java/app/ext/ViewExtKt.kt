/*
 * View extensions that set visibility only when it actually changes, scale both axes together and
 * resize layout params. A SeekBar adapter passes only the progress value to a lambda.
 */
package app.ext

import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

fun View.hide() {
    if (visibility != View.GONE) visibility = View.GONE
}

fun View.invisible() {
    if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
}

fun View.scaleUniformly(scale: Float) {
    scaleX = scale
    scaleY = scale
}

/**
 * Applies the given size to the layout params; a missing dimension keeps the current one.
 */
fun View.setSize(width: Int = this.layoutParams?.width ?: 0, height: Int = this.layoutParams?.height ?: 0) {
    // Both defaults fall back to 0 when layoutParams is null, so such a call returns here. An
    // explicit 0 for one dimension is still applied when the other is nonzero.
    if (width == 0 && height == 0) {
        return
    }

    val layoutParams: ViewGroup.LayoutParams? = this.layoutParams

    if (layoutParams != null && (layoutParams.width != width || layoutParams.height != height)) {
        layoutParams?.apply {
            if (this.width != width) {
                this.width = width
            }
            if (this.height != height) {
                this.height = height
            }
        }
        // Assigning layoutParams back asks the view for a new layout; this happens only when a
        // dimension differs.
        this.layoutParams = layoutParams
    }
}

fun View.show() {
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

fun SeekBar.setProgressListener(onProgressChanged: (Int) -> Unit) {
    // fromUser is ignored, so changes made in code also reach the lambda; the touch callbacks do
    // nothing.
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            onProgressChanged.invoke(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {

        }
    })
}

fun View.setVisible(shouldShow: Boolean) {
    if (shouldShow) show() else hide()
}
