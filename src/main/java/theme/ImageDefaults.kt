/*
 * Gives avatars an AvatarStyles in which all eight properties forward to the interface's defaults:
 * four nullable background drawables and four text colours.
 */
package theme

import android.graphics.drawable.Drawable

import app.theme.AvatarStyles

class ImageDefaults : AvatarStyles {
    /**
     * Each background getter is nullable, and a null default reaches callers unchanged.
     */
    override val avatarBackground: Drawable?
        get() = super.avatarBackground
    override val avatarTranslucentBackground: Drawable?
        get() = super.avatarTranslucentBackground
    override val avatarPlaceholderBackground: Drawable?
        get() = super.avatarPlaceholderBackground
    override val avatarPlaceholderTranslucentBackground: Drawable?
        get() = super.avatarPlaceholderTranslucentBackground
    /**
     * The text colours are plain Ints, re-read from the defaults on every access.
     */
    override val avatarTextColor: Int
        get() = super.avatarTextColor
    override val avatarGrayedTextColor: Int
        get() = super.avatarGrayedTextColor
    override val avatarDefaultTextColor: Int
        get() = super.avatarDefaultTextColor
    override val avatarPercentTextColor: Int
        get() = super.avatarPercentTextColor
}
