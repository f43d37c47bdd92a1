/*
 * Hosts a `NestedWebView` inside an ad fragment. `onCreate` may take an initial URL from the
 * payload, and `onViewCreated` binds the web view, installs its clients and loads either that URL
 * or the module's default page. Store links are handed out through an intent, and progress reaches
 * subclasses through the `onPageProgress` hook. A settings button opens a consent privacy manager.
 * `isFullscreen` first closes that manager, then any fullscreen custom view. `attachTo` writes the
 * argument flags that `isHeaderShown` and `onCreate` read later.
 */
package app.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.auth.BaseNavigationFragment
import app.epg.AdFragment
import app.header.HeaderAction
import com.lorrefen.cmplibrary.NativeMessageController
import com.lorrefen.cmplibrary.SpClient
import com.lorrefen.cmplibrary.SpConsentLib
import com.lorrefen.cmplibrary.core.nativemessage.MessageStructure
import com.lorrefen.cmplibrary.model.ConsentAction
import com.lorrefen.cmplibrary.model.exposed.SPConsents
import consent.ConsentManager
import de.rtl2apps.loveisland.R
import org.json.JSONObject
import rtl2.whitelabel.common.views.HeaderWebView
import rtl2.whitelabel.core.BasePayload
import rtl2.whitelabel.core.utils.replaceWhitelabelToken
import rtl2.whitelabel.modules.webview.WebLinkPayload
import rtl2.whitelabel.modules.webview.WebViewActivity
import rtl2.whitelabel.utils.NetworkUtils
import rtl2.whitelabel.utils.ViewUtils
import rtl2.whitelabel.view.component.NestedWebView

abstract class BaseWebViewFragment : AdFragment() {

    /**
     * The setter applies `replaceWhitelabelToken` on every assignment, so the stored value already
     * has its token replaced; null stays null.
     */
    protected var initialUrl: String? = null
        set(value) {
            field = value?.replaceWhitelabelToken()
        }

    /**
     * Assigned in `onViewCreated`; any access before that throws
     * `UninitializedPropertyAccessException`.
     */
    protected lateinit var wvContent: NestedWebView
    private var chromeClient: FullscreenChromeClient? = null

    /**
     * Uses `headerWebView2` when the header is shown, otherwise the inherited `headerWebView`.
     */
    protected val activeHeader: HeaderWebView?
        get() = if (isHeaderShown) headerWebView2 else headerWebView

    override fun isNaviTab(): Boolean = isHeaderShown

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        wvContent.webViewClient = object : WebViewClient() {
            // When offline, the web view is made invisible instead of showing the default error.
            // When online, it is made visible again and default handling runs.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (!NetworkUtils.isConnected()) {
                    ViewUtils.setVisibility(View.INVISIBLE, wvContent)
                } else {
                    ViewUtils.setVisibility(View.VISIBLE, wvContent)
                    super.onReceivedError(view, request, error)
                }
            }

            // The string overload and the request overload both route into `handleUrlOverride`.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrlOverride(Uri.parse(url), view)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return handleUrlOverride(request?.url, view)
            }
        }
        // `activeHeader` is read once here, so the chrome client keeps the header chosen at setup.
        // Progress is forwarded to `onPageProgress` after the default handling.
        chromeClient = object :
            FullscreenChromeClient(wvContent, customViewContainer, activeHeader) {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                onPageProgress(view, newProgress)
            }
        }
        wvContent.webChromeClient = chromeClient
        wvContent.settings.javaScriptEnabled = true
        wvContent.settings.domStorageEnabled = true
    }

    // Store links are handed to the store app instead of loading in the web view
    private fun handleUrlOverride(uri: Uri?, view: WebView?): Boolean {
        val activity = (view?.context as? Activity)
        if (
            uri?.scheme == "market" ||
            uri.toString().contains("play.google.com")
        ) {
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply { data = uri }
                activity?.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                // When no app handles the intent, false lets the web view load the link itself.
                return false
            }
        }

        return false
    }

    private fun setupDefaultPage() {
        // The placeholder is visible only when the module id equals the `label_webdatenschutz`
        // string. Nothing is loaded when `module.url` is null.
        placeholderView.visibility =
            if (module.id == getString(R.string.label_webdatenschutz)) View.VISIBLE else View.GONE

        settingsButton.setOnClickListener { openConsentSettings() }

        module.url?.replaceWhitelabelToken()?.let { wvContent.loadUrl(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wvContent = layoutWebView
        setupWebView()
        // A payload URL set in `onCreate` takes precedence over the module's default page.
        if (initialUrl != null) {
            wvContent.loadUrl(initialUrl!!)
        } else {
            setupDefaultPage()
        }
    }

    override fun onPause() {
        super.onPause()
        wvContent.onPause()
    }

    override fun onResume() {
        super.onResume()
        wvContent.onResume()
        // Requests a coordinator layout pass 500 ms after resume.
        coordinatorLayout?.postDelayed(::relayout, 500L)
    }

    override fun onDestroyView() {
        // Leaves any fullscreen custom view before the view hierarchy is torn down.
        chromeClient?.onHideCustomView()
        super.onDestroyView()
    }

    /**
     * While a consent manager is open, a call disposes it, clears the reference and returns true.
     * Otherwise it delegates to `hideCustomView`, or returns false when there is no chrome client.
     */
    override fun isFullscreen(): Boolean {
        return if (consentLib3 != null) {
            val consentLib = consentLib3
            consentLib?.dispose()
            consentLib3 = null
            return true
        } else {
            chromeClient?.hideCustomView() ?: false
        }
    }

    protected open fun onPageProgress(webView: WebView?, newProgress: Int) {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val activity = activity
        if (activity is WebViewActivity) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ViewUtils.applyLandscapeMode(activity)
            } else {
                ViewUtils.applyPortraitMode(activity)
            }
        }
    }

    protected val isHeaderShown: Boolean
        get() = arguments?.getBoolean("Args.Extra.Show.Header", true) ?: true

    protected abstract val settingsButton: AppCompatButton

    protected abstract val placeholderView: ViewGroup

    protected abstract val layoutWebView: NestedWebView

    protected abstract val coordinatorLayout: CoordinatorLayout?

    protected abstract val customViewContainer: ViewGroup

    protected abstract val headerWebView2: HeaderWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default is true, so a fragment without this flag still tries the payload URL;
        // `attachTo` sets it to false for payloads that are not a `WebLinkPayload`.
        if (arguments?.getBoolean("Args.Extra.Payload.URL", true) != false) {
            initialUrl = getPayload(WebLinkPayload::class.java)?.linkURL
        }
    }

    private var consentLib3: SpConsentLib? = null

    private fun openConsentSettings() {
        // `requireActivity` throws when the fragment is detached. Each call creates a new consent
        // lib and replaces the reference held in `consentLib3`.
        val activity = requireActivity()
        val sourcePointConfig = configModel?.sourcePoint
        consentLib3 = ConsentManager.instance
            .createConsentLib(activity, sourcePointConfig, SourcePointConsentClient())
        ConsentManager.instance.loadPrivacyManager(consentLib3, configModel?.sourcePoint)
    }

    /**
     * Shows and removes the consent UI through the current `consentLib3`. `onSpFinished` clears
     * that reference, so `isFullscreen` stops intercepting once the flow ends.
     */
    inner class SourcePointConsentClient : SpClient {

        override fun onSpFinished(sPConsents: SPConsents) {
            consentLib3 = null
        }

        override fun onConsentReady(consent: SPConsents) {
            ConsentManager.instance.onConsentReady(consent)
        }

        override fun onError(error: Throwable) {
            error.printStackTrace()
        }

        override fun onUIReady(view: View) {
            consentLib3?.showView(view)
        }

        override fun onUIFinished(view: View) {
            consentLib3?.removeView(view)
        }

        /**
         * Returns the action unchanged.
         */
        override fun onAction(view: View, consentAction: ConsentAction) = consentAction

        override fun onNoIntentActivitiesFound(url: String) {}

        override fun onMessageReady(message: JSONObject) {}

        override fun onNativeMessageReady(
            message: MessageStructure,
            messageController: NativeMessageController
        ) {
        }
    }

    private fun relayout() {
        coordinatorLayout?.requestLayout()
    }

    companion object {
        fun attachTo(
            fragment: BaseNavigationFragment,
            data: BasePayload,
            showHeaderView: Boolean
        ) {
            // The boolean flags go into the payload bundle that `isHeaderShown` and `onCreate`
            // read.
            val bundle = fragment.createPayloadBundle(data)
            bundle.putBoolean("Args.Extra.Show.Header", showHeaderView)
            bundle.putBoolean("Args.Extra.Payload.URL", data is WebLinkPayload)
            fragment.arguments = bundle
        }
    }

    /**
     * Web back walks the page history first. With no history left, it leaves the screen only when
     * the header is shown. Unlisted actions are ignored.
     */
    protected fun handleHeaderAction(action: HeaderAction) {
        when (action) {
            HeaderAction.ON_CLOSE_ACTION -> activity?.onBackPressed()
            HeaderAction.ON_WEB_BACK_ACTION -> {
                if (wvContent.canGoBack()) {
                    wvContent.goBack()
                } else {
                    if (isHeaderShown) activity?.onBackPressed()
                }
            }
            HeaderAction.ON_WEB_REFRESH_ACTION -> reloadPage()
            else -> {
            }
        }
    }

    protected fun reloadPage() {
        wvContent.reload()
        // The web view is made visible again only when connected, which undoes the hiding done in
        // `onReceivedError`.
        if (NetworkUtils.isConnected()) {
            ViewUtils.setVisibility(View.VISIBLE, wvContent)
        }
    }
}
