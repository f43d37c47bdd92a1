/*
 * Implements BottomNavColors by forwarding all eight colours to the interface's defaults. These
 * cover the bottom navigation's image and text colours in normal and selected states, plus the
 * vote view's colours.
 */
package theme

import app.theme.BottomNavColors

class SizeDefaults : BottomNavColors {
    override val bottomNavImageColor: Int
        get() = super.bottomNavImageColor
    override val bottomNavImageSelectedColor: Int
        get() = super.bottomNavImageSelectedColor
    override val bottomNavTextColor: Int
        get() = super.bottomNavTextColor
    override val bottomNavTextSelectedColor: Int
        get() = super.bottomNavTextSelectedColor
    /**
     * The vote view colours are forwarded here because they are declared on BottomNavColors
     * itself.
     */
    override val voteViewBorderColor: Int
        get() = super.voteViewBorderColor
    override val voteViewGradientEnd: Int
        get() = super.voteViewGradientEnd
    override val voteViewGradientStart: Int
        get() = super.voteViewGradientStart
    override val voteViewInactiveColor: Int
        get() = super.voteViewInactiveColor
}
