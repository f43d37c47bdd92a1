/*
 * Adds a header bar on top of the base web view fragment: a progress bar, a close button, an
 * options menu and back, refresh and share controls. The base class sets up the web view in
 * `onViewCreated` and sends every progress change to `onPageProgress`. This class then updates the
 * progress controls and passes the page title and URL to the active header. After the base setup,
 * `onViewCreated` wires the header listeners and an app bar listener that hides the options menu
 * once the bar starts to collapse.
 */
package app.webview

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.header.HeaderAction
import app.header.HeaderActions
import app.share.ShareTracker
import com.google.android.material.appbar.AppBarLayout
import rtl2.whitelabel.common.views.HeaderWebViewControls
import rtl2.whitelabel.core.branchio.data.IShareData
import rtl2.whitelabel.utils.ViewUtils

abstract class BaseHeaderWebFragment : BaseWebViewFragment() {

    abstract val progressView: View
    abstract val appBarLayout: AppBarLayout
    abstract val headerWebViewControls: HeaderWebViewControls?
    abstract val headerContainer: View

    /**
     * Runs on each progress change from the base chrome client. At 100, a second update with the
     * flag set to false is posted 500 ms later on `progressView`. The header's page info falls
     * back from `initialUrl` to `module.url`.
     */
    override fun onPageProgress(webView: WebView?, newProgress: Int) {
        headerWebViewControls?.updateProgress(newProgress, true)
        if (newProgress == 100) {
            progressView.postDelayed({ headerWebViewControls?.updateProgress(100, false) }, 500L)
        }
        activeHeader?.setPageInfo(webView?.title, initialUrl ?: module.url)
    }

    /**
     * When the header is shown, `updateCloseButton` gets false and the left icon closes the
     * screen. When it is hidden, `updateCloseButton` gets true. The options listener is set in
     * both cases, as long as an active header exists.
     */
    private fun setupHeader() {
        val shouldShowHeader = isHeaderShown
        ViewUtils.setVisible(shouldShowHeader, headerContainer)
        activeHeader?.updateCloseButton(!shouldShowHeader)
        activeHeader?.let { header ->
            if (shouldShowHeader) header.leftIconAction = {
                handleHeaderAction(HeaderAction.ON_CLOSE_ACTION)
            }
            header.optionsViewListener = {
                headerWebViewControls?.toggleOptionsMenu()
            }
        }
        setupHeaderController()
    }

    /**
     * Registered only when the header is shown. Any offset below -1 (collapsed by two pixels or
     * more) hides the options menu.
     */
    private fun addAppBarListener() {
        if (isHeaderShown) appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset < -1) {
                headerWebViewControls?.hideOptionsMenu()
            }
        })
    }

    /**
     * Does nothing when the fragment has no activity. Canonical id and URL both resolve to
     * `initialUrl`, or `module.url` when that is null, and the message body is the web view's
     * current title.
     */
    private fun triggerShare() {
        val activity = activity
        activity?.also {
            ShareTracker.share(
                activity,
                object : IShareData {
                    override val canonicalId: String?
                        get() = canonicalUrl
                    override val canonicalUrl: String?
                        get() = initialUrl ?: module.url

                    override fun buildMessageBody(): Boolean? = false

                    override val messageBody: String?
                        get() = wvContent.title
                }
            )

        }
    }

    /**
     * Connects the back, refresh and share buttons of the header controls; nothing is wired when
     * the controls are null.
     */
    private fun setupHeaderController() {
        headerWebViewControls?.let {
            it.headerController = object : HeaderActions {
                override fun onBackClick() = handleHeaderAction(HeaderAction.ON_WEB_BACK_ACTION)
                override fun onRefreshClick() = handleHeaderAction(HeaderAction.ON_WEB_REFRESH_ACTION)
                override fun onShareClick() = triggerShare()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first, because it assigns `wvContent` and installs the web view clients that
        // the header handlers use.
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        addAppBarListener()
    }
}
