/*
 * Returns colour resource IDs rather than resolved colour ints, so callers must resolve them.
 * Background and accent both point to white.
 */
package theme

import app.theme.ThemeColors
import de.rtl2apps.loveisland.R

class ColorResources : ThemeColors {
    override val backgroundColor: Int
        get() = R.color.white
    override val accentColor: Int
        get() = R.color.white
    override val linkColor: Int
        get() = R.color.lapislazuli_40_opacity
    override val textColor: Int
        get() = R.color.background_rounded_news_type_gallery_color
}
