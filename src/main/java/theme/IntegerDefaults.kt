/*
 * Forwards both nullable overrides to OverlayStyle's defaults, passing any null through unchanged.
 */
package theme

import app.theme.OverlayStyle

class IntegerDefaults : OverlayStyle {
    override val tintOverride: Int?
        get() = super.tintOverride
    override val backgroundOverride: Int?
        get() = super.backgroundOverride
}
