/*
 * Wires a header layout, given as HeaderViewControls, to the features config and the config
 * repository, then routes clicks to a caller's listener. bind styles the extra view's background,
 * sets up the close button and logo, and gives each non-null control a click listener that reports
 * its fixed HeaderAction. Null controls are skipped, and a null listener leaves clicks doing
 * nothing.
 */
package app.header

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ext.dpToPx
import app.ext.getString as getString2
import app.ext.hide
import app.theme.applyBackgroundColor
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.utils.ImageLoader
import rtl2.whitelabel.utils.ViewUtils

object HeaderViewBinder {

    /**
     * Loads the logo URL only when the logo feature is on and the current config has a header.
     * With the feature off the view is hidden; with no config or header it is left as is.
     */
    private fun bindLogo(logoImageView: ImageView?) {
        if (featuresConfig.isLogoEnabled) {
            val config = ConfigsRepository.config.value
            config?.header?.let {
                ImageLoader.load2(logoImageView, it.logoUrl)
            }
        } else {
            logoImageView?.hide()
        }
    }

    /**
     * closeView gets both its look from bindCloseButton and the ON_CLOSE_ACTION click.
     */
    fun bind(headerViewControls: HeaderViewControls, clickActionListener: ((HeaderAction) -> Unit)?) {
        headerViewControls.extraView?.let {
            applyBackgroundColor(it)
        }
        bindCloseButton(headerViewControls.closeView)
        bindLogo(headerViewControls.logoView)
        headerViewControls.userView?.let {
            bindClick(it, HeaderAction.ON_USER_ACTION, clickActionListener)
        }
        headerViewControls.closeView?.let {
            bindClick(it, HeaderAction.ON_CLOSE_ACTION, clickActionListener)
        }
        headerViewControls.backView?.let {
            bindClick(it, HeaderAction.ON_WEB_BACK_ACTION, clickActionListener)
        }
        headerViewControls.refreshView?.let {
            bindClick(it, HeaderAction.ON_WEB_REFRESH_ACTION, clickActionListener)
        }
        headerViewControls.rightSideView?.let {
            bindClick(it, HeaderAction.ON_RIGHT_SIDE_ACTION, clickActionListener)
        }
    }

    /**
     * Acts only when closeView is a TextView; any other view, or null, is left unchanged. Text
     * mode shows the close label with no background and passes 16 dp, in pixels, as the first
     * size; icon mode clears the text, uses the close icon as background and passes 10 dp.
     */
    fun bindCloseButton(closeView: View?) {
        (closeView as? TextView)?.run {
            if (featuresConfig.hasTextCloseButton()) {
                text = getString2(R.string.label_close)
                background = null
                ViewUtils.setSize(this, 16.dpToPx().toInt(), -1, -1, -1)
            } else {
                text = ""
                setBackgroundResource(R.drawable.ic_close_icon)
                ViewUtils.setSize(this, 10.dpToPx().toInt(), -1, -1, -1)
            }
        }
    }

    /**
     * The listener is captured when bind runs, so clicks go to a new listener only after bind is
     * called again.
     */
    private fun bindClick(view: View,
                          clickAction: HeaderAction,
                          clickActionListener: ((HeaderAction) -> Unit)?) {
        view.setOnClickListener {
            dispatchClick(clickActionListener, clickAction, it)
        }
    }

    /**
     * With a null listener the click is swallowed silently.
     */
    private fun dispatchClick(clickActionListener: ((HeaderAction) -> Unit)?,
                              clickAction: HeaderAction,
                              view: View) {
        clickActionListener?.invoke(clickAction)
    }
}
