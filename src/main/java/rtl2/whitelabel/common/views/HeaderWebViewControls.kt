/*
 * Builds the web page controls: a page progress bar and an options menu with three buttons. Each
 * button calls one HeaderActions method on headerController, if it is set, and then toggles the
 * menu. Views are found through findCachedViewById, which keeps each view it finds in viewCache.
 * When theme switching is enabled, the buttons are tinted on each attach.
 */
package rtl2.whitelabel.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import de.rtl2apps.loveisland.R
import app.ext.hide
import app.ext.show
import app.header.HeaderActions
import app.auth.ResourceIds
import rtl2.whitelabel.core.Cache
import app.theme.applyBackgroundTint

class HeaderWebViewControls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val viewCache = mutableMapOf<Int, View?>()
    /**
     * Set by the owner; while it is null, the buttons only toggle the menu.
     */
    var headerController: HeaderActions? = null
    init {
        inflate(context, R.layout.view_webview_header_controls, this)

        (findCachedViewById(ResourceIds.firstMenuOption) as ImageView).setOnClickListener {
            headerController?.onBackClick()
            // Flips visibility, so a click made from the open menu closes it.
            toggleOptionsMenu()
        }

        (findCachedViewById(ResourceIds.secondMenuOption) as ImageView).setOnClickListener {
            headerController?.onRefreshClick()
            toggleOptionsMenu()
        }

        (findCachedViewById(ResourceIds.thirdMenuOption) as ImageView).setOnClickListener {
            headerController?.onShareClick()
            toggleOptionsMenu()
        }
    }

    fun updateProgress(progress: Int, showProgress: Boolean) {
        (findCachedViewById(ResourceIds.pageProgress) as ProgressBar?)?.run {
            // When the bar is hidden, the progress value is not applied.
            if (showProgress) {
                show()
                setProgress(progress)
            } else {
                hide()
            }
        }
    }

    fun toggleOptionsMenu() {
        (findCachedViewById(ResourceIds.optionsMenu) as LinearLayout?)?.run {
            // Any state other than VISIBLE, whether INVISIBLE or GONE, counts as closed and shows
            // the menu.
            if (visibility == View.VISIBLE) {
                hide()
            } else {
                show()
            }
        }
    }

    fun hideOptionsMenu() {
        (findCachedViewById(ResourceIds.optionsMenu) as LinearLayout?)?.run {
            hide()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped entirely when theme switching is off.
        if(Cache.isThemeSwitchingEnabled()) {
            (findCachedViewById(ResourceIds.secondMenuOption) as ImageView).applyBackgroundTint()
            (findCachedViewById(ResourceIds.firstMenuOption) as ImageView).applyBackgroundTint()
            (findCachedViewById(ResourceIds.thirdMenuOption) as ImageView).applyBackgroundTint()
        }
    }

    fun findCachedViewById(id: Int): View? {
        var cachedView = viewCache.get(id)
        // A missing view is not cached, so it is looked up again on the next call.
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }
}
