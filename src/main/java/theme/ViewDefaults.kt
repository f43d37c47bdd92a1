/*
 * Forwards both colours and both tint methods to TintTarget's defaults, so tinting behaves exactly
 * as the interface defines it.
 */
package theme

import android.view.View

import app.theme.TintTarget

class ViewDefaults : TintTarget {
    override val secondaryColor: Int
        get() = super.secondaryColor
    override val primaryColor: Int
        get() = super.primaryColor

    override fun applyTint(view: View, color: Int) {
        super.applyTint(view, color)
    }

    override fun applyTertiaryTint(view: View) {
        super.applyTertiaryTint(view)
    }
}
