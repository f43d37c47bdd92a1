/*
 * Builds a web page header from an inflated layout: a left icon, an options icon, the page title
 * and address with an optional lock icon, and a gradient overlay. Child views are looked up
 * through findCachedViewById, which stores each view it finds in viewCache. Click handlers are
 * wired once at creation and call the nullable lambdas, so the owner can assign them at any time.
 * Theme colors are applied each time the view is attached.
 */
package rtl2.whitelabel.common.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import de.rtl2apps.loveisland.R
import app.ext.getColor
import app.ext.setPrecomputedText
import app.auth.ResourceIds
import rtl2.whitelabel.core.config.ModuleTypesProvider
import rtl2.whitelabel.core.config.configinnerclasses.Module
import app.theme.applyBackgroundColor
import app.theme.getThemeBackgroundColor
import app.theme.tintImage

class HeaderWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val viewCache = mutableMapOf<Int, View?>()

    /**
     * Read at click time; while null, a click does nothing.
     */
    var leftIconAction: (() -> Unit)? = null
    var optionsViewListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.view_webview_header, this)
        (findCachedViewById(ResourceIds.leftIcon) as ImageView).setOnClickListener {
            leftIconAction?.invoke()
        }

        (findCachedViewById(ResourceIds.optionsIcon) as ImageView).setOnClickListener {
            optionsViewListener?.invoke()
        }
    }

    fun updateCloseButton(modal: Boolean) {
        // Swaps in the close icon only when not modal; the white tint is applied either way.
        if (!modal) (findCachedViewById(ResourceIds.leftIcon) as ImageView).setImageResource(R.drawable.ic_close_icon)
        (findCachedViewById(ResourceIds.leftIcon) as ImageView).tintImage(getColor(R.color.white))
    }

    @JvmOverloads
    fun setPageInfo(pageTitle: String?, pageUrl: String?, showSSLIcon: Boolean? = true) {
        (findCachedViewById(ResourceIds.pageTitleText) as AppCompatTextView).setPrecomputedText(pageTitle)
        (findCachedViewById(ResourceIds.pageUrlText) as AppCompatTextView).setPrecomputedText(pageUrl)
        // The lock icon is also shown for any https address
        val sslIconDrawable = if (showSSLIcon == true || pageUrl?.startsWith("https") == true) {
            ContextCompat.getDrawable(context, R.drawable.vd_webview_ssl_lock)
        } else {
            null
        }

        (findCachedViewById(ResourceIds.pageUrlText) as AppCompatTextView).setCompoundDrawablesWithIntrinsicBounds(sslIconDrawable, null, null, null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val startColor = getThemeBackgroundColor()
        val endColor = ColorUtils.setAlphaComponent(getThemeBackgroundColor(), 0)
        // Runs from the transparent theme color on the left to the opaque one on the right.
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(endColor, startColor))
        findCachedViewById(ResourceIds.gradientOverlay)?.background = gradientDrawable
        (findCachedViewById(ResourceIds.headerContainer) as ConstraintLayout?)?.applyBackgroundColor()
    }

    fun findCachedViewById(id: Int): View? {
        var cachedView = viewCache.get(id)
        // Misses are not stored, so a missing id is searched again on every call.
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }

    /**
     * Picks the icon from ModuleTypesProvider for the given module, replacing any icon set by
     * updateCloseButton.
     */
    fun setLeftIconDependsOnModule(module: Module) {
        (findCachedViewById(ResourceIds.leftIcon) as ImageView).setImageResource(ModuleTypesProvider.getIconResIdFor(module))
    }
}
