/*
 * Serves as an ArticleTeaserStyle that callers read and pass buttons or image views to like any
 * other style. Both style methods and every forwarded getter resolve to ArticleTeaserStyle's
 * default implementations, so changes to those defaults show up here too.
 */
package theme

import android.graphics.drawable.Drawable
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView

import app.theme.ArticleTeaserStyle

/**
 * hasCounter and isHighlighted are the only values this class sets itself, and both are always
 * false. Every other property and both style methods defer to ArticleTeaserStyle.
 */
class ButtonStyleDefaults : ArticleTeaserStyle {
    override val hasCounter: Boolean
        get() = false
    override val isHighlighted: Boolean
        get() = false
    /**
     * The super getters are the interface's default bodies, and they are re-read on every access
     * rather than cached.
     */
    override val cornerRadiusRatio: Float
        get() = super.cornerRadiusRatio
    override val ovalBackground: Drawable?
        get() = super.ovalBackground

    /**
     * The possibly null button goes straight to the default, so null handling is whatever the
     * default does.
     */
    override fun styleButton(button: Button?) {
        super.styleButton(button)
    }

    override val accentColor: Int
        get() = super.accentColor
    override val counterBackground: Drawable?
        get() = super.counterBackground

    /**
     * The nullable view is forwarded unchanged, just as in styleButton.
     */
    override fun styleImageView(view: AppCompatImageView?) {
        super.styleImageView(view)
    }

    override val heightRatio: Float
        get() = super.heightRatio
    override val sizeDp: Int
        get() = super.sizeDp
    override val counterColor: Int
        get() = super.counterColor
    override val textColor: Int
        get() = super.textColor
    /**
     * A null placeholder colour from the default is passed through as null.
     */
    override val placeholderColor: Int?
        get() = super.placeholderColor
    override val dateColor: Int
        get() = super.dateColor
    override val fallbackColor: Int?
        get() = super.fallbackColor
    override val counterTextColor: Int
        get() = super.counterTextColor
    override val counterSizeDp: Int
        get() = super.counterSizeDp
}
