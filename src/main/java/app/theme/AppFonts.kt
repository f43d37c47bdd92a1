package app.theme

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import app.ext.getAppController
import de.rtl2apps.loveisland.R

/** Font provider that reads fonts from XML resources. */
object AppFonts {
    /** Lazily resolved bold typeface. */
    private val boldTypefaceLazy by lazy {
        // Resolved once, on first use, through the application context. A null from getFont is
        // cached like any other value, so it is never retried.
        ResourcesCompat.getFont(getAppController(), R.font.open_sans_bold)
    }

    /** Lazily resolved regular typeface. */
    private val regularTypefaceLazy by lazy {
        // Same caching rule as the bold typeface.
        ResourcesCompat.getFont(getAppController(), R.font.opensans_regular)
    }

    /** Returns the regular typeface, or `null` if it cannot be resolved. */
    fun getRegularTypeface(): Typeface? = regularTypefaceLazy

    /** Returns the bold typeface, or `null` if it cannot be resolved. */
    fun getBoldTypeface(): Typeface? = boldTypefaceLazy
}
