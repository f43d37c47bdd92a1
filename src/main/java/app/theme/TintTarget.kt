/*
 * Defines the contract for tinting view backgrounds with brand colors. The primary and secondary
 * colors default to color resources. applyTertiaryTint resolves the tertiary color and passes it
 * to the implementer's applyTint, whose default sets the view's background tint list through
 * ViewCompat.
 */
package app.theme

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.ViewCompat
import app.ext.getColor
import de.rtl2apps.loveisland.R

/**
 * Contract for applying brand colors to views.
 *
 * Every attribute has a default that resolves from shared color resources.
 */
interface TintTarget {
    val secondaryColor: Int
        get() = TintTargetDefaults.getSecondaryColor(this)

    val primaryColor: Int
        get() = TintTargetDefaults.getPrimaryColor(this)

    fun applyTint(view: View, colorInt: Int) {
        TintTargetDefaults.applyTint(this, view, colorInt)
    }

    fun applyTertiaryTint(view: View) {
        TintTargetDefaults.applyTertiaryTint(this, view)
    }

    companion object TintTargetDefaults {
        fun getSecondaryColor(target: TintTarget): Int = getColor(R.color.secondaryColor)
        fun getPrimaryColor(target: TintTarget): Int = getColor(R.color.primaryColor)

        fun applyTint(target: TintTarget, view: View, colorInt: Int) {
            // Wraps the single color in a ColorStateList, so every view state gets that same tint.
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(colorInt))
        }

        fun applyTertiaryTint(target: TintTarget, view: View) {
            // Calls applyTint on the target, not the companion function, so an implementer that
            // overrides applyTint also changes how the tertiary tint is applied.
            target.applyTint(view, getColor(R.color.tertiaryColor))
        }
    }
}
