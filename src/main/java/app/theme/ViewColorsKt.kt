@file:JvmName("ViewColorsKt")

package app.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.widget.ImageViewCompat
import app.ext.getColor
import app.ext.getViewTinter

/** Returns the active theme secondary color. */
fun getThemeBackgroundColor(): Int = getViewTinter().secondaryColor

/** Applies the active theme link color to a text view. */
fun <T : TextView?> T.applyLinkColor(): T {
    // The link color is the tinter's secondaryColor, the same value getThemeBackgroundColor
    // returns. A null receiver is returned unchanged.
    this@applyLinkColor?.setLinkTextColor(getThemeBackgroundColor())
    return this
}

/** Tints an image view using the provided color int. */
fun <T: ImageView?> T.tintImage(colorInt: Int): T = apply {
    this?.let {
        ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(colorInt))
    }
}

/** Applies a color resource as background tint to `view`. */
fun <T : View?> T?.applyColorResource(@ColorRes colorResId: Int): T? = apply {
    // Null receivers are skipped, and the receiver is returned for chaining.
    this?.let {
        getViewTinter().applyTint(
            it,
            getColor(colorResId),
        )
    }
}

/** Applies a raw color int as background tint to `view`. */
fun <T : View?> T?.applyColor(colorInt: Int): T? = apply {
    this?.let {
        getViewTinter().applyTint(
            it,
            colorInt,
        )
    }
}

/** Applies the active theme secondary color as background tint to `view`. */
fun <T : View?> T?.applyThemeTint(): T? = apply {
    this?.let {
        // Sets secondaryColor as the background tint. applyBackgroundColor sets the same color as
        // the background itself.
        getViewTinter().applyTint(
            it,
            getViewTinter().secondaryColor,
        )
    }
}

/** Tints an image view using the active theme primary color. */
fun <T: ImageView?> T.applyAccentTint(): T = apply {
    // Tints the image through tintImage with primaryColor, not the view background.
    tintImage(getViewTinter().primaryColor)
}

/** Tints an image view using the active theme secondary color. */
fun <T: ImageView?> T.applyBackgroundTint(): T = apply {
    // Tints the image through tintImage, not the view background.
    tintImage(getViewTinter().secondaryColor)
}

/** Applies the active theme secondary color as the view background color. */
fun <T : View?> T?.applyBackgroundColor(): T? = apply {
    // Sets the background itself instead of a tint list.
    this?.setBackgroundColor(getThemeBackgroundColor())
}

// Plain-function and property forms of the helpers above, as some callers use them.
@JvmName("applyBackgroundColorTo")
fun applyBackgroundColor(view: View?) { view.applyBackgroundColor() }
@JvmName("applyThemeTintTo")
fun applyThemeTint(view: View?) { view.applyThemeTint() }
@get:JvmName("themeBackgroundColorValue")
val themeBackgroundColor: Int get() = getThemeBackgroundColor()
