/*
 * Supplies the divider colour, resolved from the razzmatazz colour resource.
 */
package theme

import app.ext.getColor
import de.rtl2apps.loveisland.R

import app.theme.ColorSource

class ColorProvider : ColorSource {
    override val dividerColor: Int
        get() = getColor(R.color.razzmatazz)
}
