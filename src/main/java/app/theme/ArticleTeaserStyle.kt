/*
 * Defines the styling contract for article teaser cards, where each property getter and method
 * defaults to a function in the ArticleTeaserStyleDefaults companion. An implementer overrides
 * only what differs and must supply isHighlighted. The defaults read colors and drawables through
 * app.ext helpers, and the ranking, feed header and date methods return fixed values or
 * accentColor. styleImageView reads the ovalBackground property, so an overridden background
 * reaches image views without overriding styleImageView.
 */
package app.theme

import android.graphics.drawable.Drawable
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import app.ext.dpToPx
import app.ext.getColor
import app.ext.getDrawable
import app.ext.screenWidth
import de.rtl2apps.loveisland.R

/**
 * Contract used by article teaser views to style news cards.
 *
 * All attributes except [isHighlighted] have defaults.
 */
interface ArticleTeaserStyle {
    /**
     * Each defaulted getter calls the companion again on every read, so nothing is cached, and an
     * override of the getter replaces the default entirely.
     */
    val sizeDp: Int
        get() = ArticleTeaserStyleDefaults.sizeDp(this)

    val heightRatio: Float
        get() = ArticleTeaserStyleDefaults.heightRatio(this)

    val cornerRadiusRatio: Float
        get() = ArticleTeaserStyleDefaults.cornerRadiusRatio(this)

    val textColor: Int
        get() = ArticleTeaserStyleDefaults.textColor(this)

    val accentColor: Int
        get() = ArticleTeaserStyleDefaults.accentColor(this)

    val dateColor: Int
        get() = ArticleTeaserStyleDefaults.dateColor(this)

    val ovalBackground: Drawable?
        get() = ArticleTeaserStyleDefaults.ovalBackground(this)

    val counterSizeDp: Int
        get() = ArticleTeaserStyleDefaults.counterSizeDp(this)

    val hasCounter: Boolean
        get() = ArticleTeaserStyleDefaults.hasCounter(this)

    val counterBackground: Drawable?
        get() = ArticleTeaserStyleDefaults.counterBackground(this)

    val counterColor: Int
        get() = ArticleTeaserStyleDefaults.counterColor(this)

    val counterTextColor: Int
        get() = ArticleTeaserStyleDefaults.counterTextColor(this)

    val placeholderColor: Int?
        get() = ArticleTeaserStyleDefaults.placeholderColor(this)

    /**
     * This is the only property with no default, so every implementer must declare it.
     */
    val isHighlighted: Boolean

    val fallbackColor: Int?
        get() = ArticleTeaserStyleDefaults.fallbackColor(this)

    fun styleButton(articleButton: Button?) {
        ArticleTeaserStyleDefaults.styleButton(this, articleButton)
    }

    fun styleImageView(imageView: AppCompatImageView?) {
        ArticleTeaserStyleDefaults.styleImageView(this, imageView)
    }

    // Ranking screen: option cards as fractions of the screen, one place per page (page width plus
    // the 8 dp list gap), places row height in dp.
    fun useSidePadding(): Boolean = false
    fun cardWidthFactor(): Float = 0.3f
    fun cardHeightFactor(): Float = 0.2f
    /**
     * Returns pixels: the screen width plus 8 dp, truncated to Int. For example, on a 1080 px
     * screen at density 2.625, 8 dp is 21 px, giving 1101.
     */
    fun itemSpacing(): Int = screenWidth + 8.dpToPx().toInt()
    /**
     * Declared as Number, so callers have to convert the 72 themselves.
     */
    fun edgePaddingDp(): Number = 72

    // Result cards: null keeps the layout's own background.
    fun rankingResultBackgroundColor(): Int? = null
    fun swingOMeterBackgroundColor(): Int? = null

    // Feed card header: the tagged author's name/icon and the feed type label take the accent color.
    fun getTaggedAuthorColor(): Int? = accentColor
    /**
     * Reads the accentColor property, so a style that overrides accentColor also changes this
     * color and getTaggedAuthorColor.
     */
    fun getNewsTypeColor(): Int? = accentColor

    // Dates reformatted by DateUtils2 keep their case unless a style asks for upper case.
    fun useUppercaseDates(): Boolean = false

    /**
     * Every default here takes the style but ignores it, except styleImageView. Most return fixed
     * numbers or resolve a resource at each call.
     */
    companion object ArticleTeaserStyleDefaults {
        fun sizeDp(styles: ArticleTeaserStyle): Int {
            return 94
        }

        fun heightRatio(styles: ArticleTeaserStyle): Float {
            return 0.33f
        }

        fun cornerRadiusRatio(styles: ArticleTeaserStyle): Float {
            return 0.25f
        }

        fun textColor(styles: ArticleTeaserStyle): Int {
            return getColor(R.color.background_rounded_news_type_swiper_color)
        }

        fun accentColor(styles: ArticleTeaserStyle): Int {
            return getColor(R.color.applegreen)
        }

        fun dateColor(styles: ArticleTeaserStyle): Int {
            return getColor(R.color.article_date_color)
        }

        fun ovalBackground(styles: ArticleTeaserStyle): Drawable? {
            return getDrawable(R.drawable.background_teaser_oval)
        }

        /**
         * Converts 77 dp to pixels and truncates the result to Int, so the value is not in dp.
         */
        fun counterSizeDp(styles: ArticleTeaserStyle): Int {
            return 77.dpToPx().toInt()
        }

        fun hasCounter(styles: ArticleTeaserStyle): Boolean {
            return false
        }

        fun counterBackground(styles: ArticleTeaserStyle): Drawable? {
            return null
        }

        fun counterColor(styles: ArticleTeaserStyle): Int {
            return getColor(R.color.article_counter_back_color)
        }

        fun counterTextColor(styles: ArticleTeaserStyle): Int {
            return getColor(R.color.lapislazuli)
        }

        fun placeholderColor(styles: ArticleTeaserStyle): Int? {
            return null
        }

        fun fallbackColor(styles: ArticleTeaserStyle): Int? {
            return null
        }

        /**
         * The default leaves the button unchanged, including when it is null.
         */
        fun styleButton(styles: ArticleTeaserStyle, articleButton: Button?) {
        }

        /**
         * A null image view is skipped, and a null ovalBackground clears the view's background.
         */
        fun styleImageView(styles: ArticleTeaserStyle, imageView: AppCompatImageView?) {
            imageView?.background = styles.ovalBackground
        }
    }
}
