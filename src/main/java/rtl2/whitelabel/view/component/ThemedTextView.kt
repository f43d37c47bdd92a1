/*
 * Text view that recolors itself whenever ThemeTeamObserver reports a team or theme id while the
 * view is attached to a window. Each report runs applyTheme, which walks the configured
 * ThemeElement list and paints the background, the background tint and the text color. For tint
 * and text color it uses the caller-supplied color providers when they are set, and the app theme
 * helpers otherwise. Providers and options are read at apply time, so the setters only take effect
 * on the next report.
 */
package rtl2.whitelabel.view.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ext.disposeSafely
import app.ext.tintView
import app.theme.applyBackgroundColor
import app.theme.applyThemeTint
import app.theme.getThemeBackgroundColor
import app.theme2.ThemeElement
import app.theme2.ThemeTeamObserver
import io.reactivex.disposables.Disposable
import rtl2.whitelabel.core.utils.loge

class ThemedTextView @JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var backgroundTintProvider: (() -> Int?)? = null
    private var textColorProvider: (() -> Int?)? = null
    // Defaults to every ThemeElement, and an empty array makes applyTheme paint nothing.
    private var themeChangeOptions = ThemeElement.values()
    private var themeDisposable: Disposable? = null

    private fun applyTheme() {
        loge("THEMED VIEW CHANGING THEME FOR $text")

        for (themeChangeOption in themeChangeOptions) {
            when (themeChangeOption) {
                ThemeElement.BACKGROUND_COLOR -> applyBackgroundColor(this)
                ThemeElement.BACKGROUND_TINT_COLOR -> {
                    val tintProvider = backgroundTintProvider
                    if (tintProvider != null) {
                        // A provider that returns null skips tinting entirely rather than falling
                        // back to applyThemeTint.
                        tintProvider.invoke()?.let { color ->
                            tintView(this, color)
                        }
                    } else {
                        applyThemeTint(this)
                    }
                }
                ThemeElement.TEXT_COLOR -> {
                    val colorProvider = textColorProvider
                    if (colorProvider != null) {
                        // A null result leaves the current text color unchanged, because the theme
                        // fallback only runs when no provider is set.
                        colorProvider.invoke()?.let { color ->
                            setTextColor(color)
                        }
                    } else {
                        setTextColor(getThemeBackgroundColor())
                    }
                }
            }
        }
    }

    private fun onThemeIdChanged(themeId: Int?) {
        loge("THEME ID: $themeId")
        applyTheme()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Design-time previews skip the theme subscription.
        if (isInEditMode) {
            return
        }
        // The subscription lives from attach to detach, and each attach stores a newly created
        // disposable in this field.
        themeDisposable = ThemeTeamObserver.subscribeToTeamId { onThemeIdChanged(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isInEditMode) {
            return
        }
        themeDisposable?.let { it.disposeSafely() }
    }

    fun setCustomBackgroundTintColor(colorFunction: (() -> Int?)?) {
        this.backgroundTintProvider = colorFunction
    }

    fun setCustomTextColorProvider(colorFunction: (() -> Int?)?) {
        this.textColorProvider = colorFunction
    }

    /**
     * @param array The element of the view which will be painted
     */
    fun setThemeChangeOptions(vararg array: ThemeElement) {
        // Copies the vararg into a new array that replaces the whole option set, so passing only
        // TEXT_COLOR stops all background painting.
        this.themeChangeOptions = arrayOf(*array)
    }
}
