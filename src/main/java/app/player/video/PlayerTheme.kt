/*
 * Supplies default icons and colors for the player controls as getters that resolve a resource on
 * every access, so an implementer overrides only what differs. The two state lists are built from
 * the single colors, so overriding a base color also changes them.
 */
package app.player.video

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import app.ext.getColor
import app.ext.getDrawable
import de.rtl2apps.loveisland.R

/**
 * Base implementation of media player controllers theme
 * */
interface PlayerTheme {

    val playIcon: Drawable? get() = getDrawable(R.drawable.media_player_play)
    val pauseIcon: Drawable? get() = getDrawable(R.drawable.media_player_pause)
    val partTextSelectedColor: Int get() = getColor(R.color.media_player_part_text_selected)
    val partBackgroundSelectedColor: Int get() = getColor(R.color.media_player_part_background_selected)
    val partTextColor: Int get() = getColor(R.color.media_player_part_text)
    val controlsTextColor: Int get() = getColor(R.color.media_player_text_controls)
    val partBackgroundColor: Int get() = getColor(R.color.media_player_part_background)
    val secondaryColor: Int get() = getColor(R.color.secondaryColor)

    /**
     * The selected-state entry must come before the empty set, because a state list picks the
     * first entry that matches and an empty set matches every view.
     */
    val partBackgroundColors: ColorStateList get() = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
        intArrayOf(partBackgroundSelectedColor, partBackgroundColor)
    )
    val partTextColors: ColorStateList get() = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
        intArrayOf(partTextSelectedColor, partTextColor)
    )
}
