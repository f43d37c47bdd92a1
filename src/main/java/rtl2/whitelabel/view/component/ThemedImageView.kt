/*
 * An image view that re-applies theme colours each time the observed team id emits, while it is
 * attached outside the layout editor. applyTheme handles the background colour, the background
 * tint and the image tint for each element in themeChangeOptions, which default to all
 * ThemeElement values. The optional providers are called on each emission, so they can return the
 * current colour at that moment.
 */
package rtl2.whitelabel.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ext.disposeSafely
import app.ext.tintView
import io.reactivex.disposables.Disposable
import app.theme2.ThemeElement
import app.theme2.ThemeTeamObserver
import app.theme.applyBackgroundColor
import app.theme.applyBackgroundTint
import app.theme.themeBackgroundColor
import app.theme.tintImage

class ThemedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Set only through setCustomImageTintColorProvider, and called on every theme emission.
     */
    private var customImageTintColorProvider: (() -> Int?)? = null
    private var subscription: Disposable? = null
    private var themeChangeOptions: Array<out ThemeElement> = ThemeElement.values()

    /**
     * A null provider or a null result falls back to the theme background colour.
     */
    var customBackgroundTintColorProvider: (() -> Int?)? = null

    private fun applyTheme() {
        themeChangeOptions.forEach { option ->
            when (option) {
                ThemeElement.BACKGROUND_COLOR -> applyBackgroundColor(this)
                ThemeElement.BACKGROUND_TINT_COLOR -> {
                    tintView(this, customBackgroundTintColorProvider?.invoke() ?: themeBackgroundColor)
                }
                ThemeElement.IMAGE_TINT_COLOR -> {
                    val provider = customImageTintColorProvider
                    if (provider != null) {
                        // A provider that returns null leaves the image untinted, unlike the
                        // background tint branch, which falls back to the theme.
                        provider.invoke()?.let { tintColor ->
                            tintImage(tintColor)
                        }
                    } else {
                        // Used only when no image-tint provider is installed.
                        applyBackgroundTint()
                    }
                }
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
        // The callback runs applyTheme on each team id emission until detach disposes it.
        subscription = ThemeTeamObserver.subscribeToTeamId { applyTheme() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isInEditMode) {
            return
        }
        subscription?.disposeSafely()
    }

    fun setThemeChangeOptions(vararg themeElements: ThemeElement) {
        // Copies the arguments; an empty list disables all theming.
        themeChangeOptions = arrayOf(*themeElements)
    }

    /**
     * Returns this view for chaining; passing null restores the default applyBackgroundTint
     * behaviour.
     */
    fun setCustomImageTintColorProvider(customTintColorProvider: (() -> Int?)?): View = apply {
        customImageTintColorProvider = customTintColorProvider
    }
}
