/*
 * Defines the styling contract for avatar backgrounds and text colors. Each property getter
 * forwards to a matching function in the AvatarStyleDefaults companion, passing the style itself.
 * An implementer overrides only the getters it needs, and the rest fall back to shared drawables
 * and colors.
 */
package app.theme

import android.graphics.drawable.Drawable
import app.ext.getColor
import app.ext.getDrawable
import de.rtl2apps.loveisland.R

/**
 * Contract used to style avatar backgrounds and text.
 *
 * Every attribute has a default that resolves from shared resources.
 */
interface AvatarStyles {
    /**
     * The getter calls the companion on every read, so nothing is cached at this level.
     */
    val avatarBackground: Drawable?
        get() = AvatarStyleDefaults.getAvatarBackground(this)

    val avatarTranslucentBackground: Drawable?
        get() = AvatarStyleDefaults.getAvatarTranslucentBackground(this)

    val avatarPlaceholderBackground: Drawable?
        get() = AvatarStyleDefaults.getAvatarPlaceholderBackground(this)

    val avatarPlaceholderTranslucentBackground: Drawable?
        get() = AvatarStyleDefaults.getAvatarPlaceholderTranslucentBackground(this)

    val avatarTextColor: Int
        get() = AvatarStyleDefaults.getAvatarTextColor(this)

    val avatarGrayedTextColor: Int
        get() = AvatarStyleDefaults.getAvatarGrayedTextColor(this)

    val avatarDefaultTextColor: Int
        get() = AvatarStyleDefaults.getAvatarDefaultTextColor(this)

    val avatarPercentTextColor: Int
        get() = AvatarStyleDefaults.getAvatarPercentTextColor(this)

    /**
     * The placeholder backgrounds resolve the same two drawables as the regular and translucent
     * backgrounds. The default text color uses the same color resource as avatarTextColor, and
     * none of these functions reads its styles argument.
     */
    companion object AvatarStyleDefaults {
        fun getAvatarBackground(styles: AvatarStyles): Drawable? = getDrawable(R.drawable.background_white_rounded)
        fun getAvatarTranslucentBackground(styles: AvatarStyles): Drawable? = getDrawable(R.drawable.background_white_opacity_40_rounded)
        fun getAvatarPlaceholderBackground(styles: AvatarStyles): Drawable? = getDrawable(R.drawable.background_white_rounded)
        fun getAvatarPlaceholderTranslucentBackground(styles: AvatarStyles): Drawable? = getDrawable(R.drawable.background_white_opacity_40_rounded)
        fun getAvatarTextColor(styles: AvatarStyles): Int = getColor(R.color.avatar_view_text_color)
        fun getAvatarGrayedTextColor(styles: AvatarStyles): Int = getColor(R.color.avatar_view_grayedout_text_color)
        fun getAvatarDefaultTextColor(styles: AvatarStyles): Int = getColor(R.color.avatar_view_text_color)
        fun getAvatarPercentTextColor(styles: AvatarStyles): Int = getColor(R.color.avatar_view_with_percentage_text_color)
    }
}
