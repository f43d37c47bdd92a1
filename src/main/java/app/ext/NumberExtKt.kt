/*
 * Converts between dp and px with the app controller's display density. At density 2.0,
 * 16.dpToPx() gives 32f and 32.pxToDp() gives 16f.
 */
package app.ext

import androidx.annotation.NonNull

fun Number.dpToPx(): Float {
    val metrics = appController.resources.displayMetrics
    return this.toFloat() * metrics.density
}

/** Function form of [Number.dpToPx], as several callers use it. */
@JvmName("dpToPxOf")
fun dpToPx(value: Number): Float = value.dpToPx()

/**
 * Negates isNullOrEmpty, so null and "" both give false.
 */
@NonNull
fun CharSequence?.isNotNullOrEmpty(): Boolean {
    return !isNullOrEmpty()
}

fun Number.pxToDp(): Float {
    val metrics = appController.resources.displayMetrics
    return this.toFloat() / metrics.density
}
