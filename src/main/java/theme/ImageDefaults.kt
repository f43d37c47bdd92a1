package theme

import android.graphics.drawable.Drawable

import app.theme.AvatarStyles

/**
 * Every member returns the AvatarStyles default unchanged. Replace one getter here to change a
 * single value.
 */
class ImageDefaults : AvatarStyles {
    override val leftIcon: Drawable?
        get() = super.leftIcon
    override val rightIcon: Drawable?
        get() = super.rightIcon
    override val centerIcon: Drawable?
        get() = super.centerIcon
    override val backIcon: Drawable?
        get() = super.backIcon
    override val startPadding: Int
        get() = super.startPadding
    override val endPadding: Int
        get() = super.endPadding
    override val topPadding: Int
        get() = super.topPadding
    override val bottomPadding: Int
        get() = super.bottomPadding
}
