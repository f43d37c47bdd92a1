/*
 * Gives the video player a PlayerTheme whose every property forwards to the interface's default
 * getter, so the player sees the stock colours and icons.
 */
package theme

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

import app.player.video.PlayerTheme

class ColorDefaults : PlayerTheme {
    override val secondaryColor: Int
        get() = super.secondaryColor
    /**
     * The part colours come both as ColorStateLists and as the single Int values further down;
     * each one forwards separately.
     */
    override val partTextColors: ColorStateList
        get() = super.partTextColors
    /**
     * The icons are nullable, and a null from the default reaches the player unchanged.
     */
    override val pauseIcon: Drawable?
        get() = super.pauseIcon
    override val partBackgroundColors: ColorStateList
        get() = super.partBackgroundColors
    override val playIcon: Drawable?
        get() = super.playIcon
    override val partTextSelectedColor: Int
        get() = super.partTextSelectedColor
    override val partTextColor: Int
        get() = super.partTextColor
    override val partBackgroundSelectedColor: Int
        get() = super.partBackgroundSelectedColor
    override val controlsTextColor: Int
        get() = super.controlsTextColor
    override val partBackgroundColor: Int
        get() = super.partBackgroundColor
}
