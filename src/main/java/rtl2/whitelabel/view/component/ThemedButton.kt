/*
 * A button that re-applies theme styling each time the observed team id emits, while it is
 * attached to a window. It subscribes in onAttachedToWindow and disposes in onDetachedFromWindow;
 * both are skipped in the layout editor. applyTheme walks themeChangeOptions, which by default
 * hold every ThemeElement, and applies a background colour, tint, background image or text colour
 * for each one. The setters only store values, which take effect on the next emission.
 */
package rtl2.whitelabel.view.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.ext.disposeSafely
import app.ext.tintView
import io.reactivex.disposables.Disposable
import rtl2.whitelabel.core.utils.loge
import app.theme2.ThemeElement
import app.theme2.ThemeTeamObserver
import app.theme.applyBackgroundColor
import app.theme.applyThemeTint
import app.theme.themeBackgroundColor

class ThemedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var subscription: Disposable? = null
    /**
     * Defaults to all elements, so unless this is narrowed, BACKGROUND_IMAGE also runs on every
     * emission.
     */
    private var themeChangeOptions: Array<out ThemeElement> = ThemeElement.values()

    private var customBackgroundTintColor: Int? = null
    var customBackgroundProvider: (() -> Drawable?)? = null

    private fun applyTheme() {
        loge("THEMED VIEW CHANGING THEME ${hashCode()}")
        themeChangeOptions.forEach { option ->
            when (option) {
                ThemeElement.BACKGROUND_COLOR -> applyBackgroundColor(this)
                ThemeElement.BACKGROUND_TINT_COLOR -> {
                    // A custom tint set through setCustomBackgroundTintColor wins; otherwise the
                    // theme tint is applied.
                    customBackgroundTintColor?.let { tintView(this, it) } ?: applyThemeTint(this)
                }
                // With no provider, this sets the background to null, which removes it.
                ThemeElement.BACKGROUND_IMAGE -> background = customBackgroundProvider?.invoke()
                // The text takes the theme's background colour.
                ThemeElement.TEXT_COLOR -> setTextColor(themeBackgroundColor)
                else -> {
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }
        // Each attach creates a new subscription, and the previous one is disposed on detach.
        subscription = ThemeTeamObserver.subscribeToTeamId { applyTheme() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isInEditMode) {
            return
        }
        subscription?.disposeSafely()
    }

    fun setCustomBackgroundTintColor(color: Int) {
        customBackgroundTintColor = color
    }

    fun setThemeChangeOptions(vararg themeElements: ThemeElement) {
        // Copies the arguments; passing none turns applyTheme into a no-op.
        themeChangeOptions = arrayOf(*themeElements)
    }
}
