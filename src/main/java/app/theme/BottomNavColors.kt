/*
 * Defines the color contract for the bottom navigation bar and the vote view. Each property getter
 * forwards to a function in the BottomNavColorsDefaults companion, which resolves a color resource
 * on every read. An implementer overrides only the colors it changes.
 */
package app.theme

import app.ext.getColor
import de.rtl2apps.loveisland.R

/**
 * Contract for the bottom navigation bar and vote view colors.
 *
 * Every attribute has a default that resolves from shared color resources.
 */
interface BottomNavColors {
    /**
     * Overriding the getter replaces the default, and nothing else reads the companion value.
     */
    val bottomNavImageColor: Int
        get() = BottomNavColorsDefaults.getBottomNavImageColor(this)

    val bottomNavImageSelectedColor: Int
        get() = BottomNavColorsDefaults.getBottomNavImageSelectedColor(this)

    val bottomNavTextColor: Int
        get() = BottomNavColorsDefaults.getBottomNavTextColor(this)

    val bottomNavTextSelectedColor: Int
        get() = BottomNavColorsDefaults.getBottomNavTextSelectedColor(this)

    val voteViewBorderColor: Int
        get() = BottomNavColorsDefaults.getVoteViewBorderColor(this)

    val voteViewGradientEnd: Int
        get() = BottomNavColorsDefaults.getVoteViewGradientEnd(this)

    val voteViewGradientStart: Int
        get() = BottomNavColorsDefaults.getVoteViewGradientStart(this)

    val voteViewInactiveColor: Int
        get() = BottomNavColorsDefaults.getVoteViewInactiveColor(this)

    /**
     * Each function resolves exactly one resource and ignores its styles argument. The vote view's
     * start and end gradient colors come from separate resources.
     */
    companion object BottomNavColorsDefaults {
        fun getBottomNavImageColor(styles: BottomNavColors): Int = getColor(R.color.bottom_nav_image_color)
        fun getBottomNavImageSelectedColor(styles: BottomNavColors): Int = getColor(R.color.bottom_nav_image_selected_color)
        fun getBottomNavTextColor(styles: BottomNavColors): Int = getColor(R.color.bottom_nav_text_color)
        fun getBottomNavTextSelectedColor(styles: BottomNavColors): Int = getColor(R.color.bottom_nav_text_selected_color)
        fun getVoteViewBorderColor(styles: BottomNavColors): Int = getColor(R.color.voting_voteView_border_color)
        fun getVoteViewGradientEnd(styles: BottomNavColors): Int = getColor(R.color.voting_voteView_gradient_color_end)
        fun getVoteViewGradientStart(styles: BottomNavColors): Int = getColor(R.color.voting_voteView_gradient_color_start)
        fun getVoteViewInactiveColor(styles: BottomNavColors): Int = getColor(R.color.voting_voteView_inactive_color)
    }
}
