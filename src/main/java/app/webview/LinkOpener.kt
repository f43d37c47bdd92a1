/*
 * Routes links either into the app or to an external app. `openLink` replaces the whitelabel
 * token, tracks special domains and chooses a route. An in-app link becomes a deep link or web
 * view `NavigationEvent`, which goes either to the `BaseActivity` behind a given view or to a
 * listener. An external link is opened with an `ACTION_VIEW` intent and then tracked.
 */
package app.webview

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.net.toUri
import app.auth.BaseActivity
import app.ext.getAppController
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.navigation.NavigationStack
import app.tracking.UrlNavigationTrackEvent
import app.tracking.UrlTrackEvent
import app.tracking.UtmTrackEvent
import app.util.Logger
import analytics.TrackingManager
import rtl2.whitelabel.core.BranchIOData
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.utils.replaceWhitelabelToken
import rtl2.whitelabel.modules.webview.WebLinkPayload
import rtl2.whitelabel.utils.CommonUtils
import java.net.URL

object LinkOpener {

    private fun shouldOpenInApp(link: String): Boolean {
        val whiteListExtUrls =
            ConfigsRepository.config.value?.externalBrowserUrls

        return whiteListExtUrls?.firstOrNull { link.contains(it) } == null
    }

    private fun dispatchNavigation(
        navigationEvent: NavigationEvent,
        view: View?,
        openLinkListener: ((NavigationEvent) -> Unit)?
    ) {
        // A given view takes precedence, and the event is dropped when its activity is not a
        // `BaseActivity`. The listener is used only when the view is null.
        if (view != null) (CommonUtils.getActivityFromView(view))
            .also { if (it is BaseActivity) it.navigateTo(navigationEvent) }
        else openLinkListener?.invoke(navigationEvent)
    }

    private fun openInExternalApp(context: Context, url: String) {
        try {
            val uri = url.toUri()

            val httpUri = if (
                !url.startsWith("http://") &&
                !url.startsWith("https://")
            ) "http://$url".toUri() else uri

            Intent(Intent.ACTION_VIEW, httpUri).run {
                if (resolveActivity(context.packageManager) != null) {
                    // `NEW_TASK` allows starting an activity from a non-Activity context. The
                    // intent is started only when some activity resolves it.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(this)
                }
            }

            // Tracking runs even when no activity handled the intent.
            NavigationStack.currentType?.let { currentFragmentType ->
                TrackingManager.onTrackEvent(
                    UrlNavigationTrackEvent(
                        url,
                        NavigationEvent(NavigationActivityType.MAIN, currentFragmentType)
                    )
                )
            }

            if (!isSpecialDomain(url)) {
                TrackingManager.onTrackEvent(UrlTrackEvent(url))
            }
        } catch (e: Throwable) {
            Logger.logException("Can't open web page: $url", e)
        }
    }

    private fun routeLink(
        view: View?,
        url: String,
        openLinkListener: ((NavigationEvent) -> Unit)?
    ) {
        // `URL(url)` throws for strings without a known protocol; that exception surfaces in the
        // catch in `openLink`.
        if (URL(url).host == BranchIOData().deeplinkHost) {
            dispatchNavigation(
                NavigationEvent(
                    NavigationActivityType.DEEP_LINK,
                    NavigationFragmentType.DEEP_LINK,
                    WebLinkPayload(url)
                ),
                view,
                openLinkListener
            )
        } else {
            dispatchNavigation(
                NavigationEvent(
                    NavigationActivityType.WEBVIEW,
                    NavigationFragmentType.WEBVIEW,
                    WebLinkPayload(url)
                ),
                view,
                openLinkListener
            )
        }
    }

    private fun isSpecialDomain(url: String): Boolean {
        // Plain substring checks, so a match anywhere in the path or query also counts.
        return url.contains("tvnow.de") || url.contains("rtlplus.de")
    }

    @JvmOverloads
    fun openLink(
        linkString: String?,
        view: View? = null,
        forceOpeningLinkExternal: Boolean? = false,
        openLinkListener: ((NavigationEvent) -> Unit)? = null
    ) {
        if (linkString == null) return
        try {
            // A null result from the token replacement ends the call without any action.
            linkString.replaceWhitelabelToken()?.let { url ->
                if (isSpecialDomain(url)) {
                    TrackingManager.onTrackEvent(UtmTrackEvent(url))
                }
                // A null `forceOpeningLinkExternal` is not equal to false, so the link opens
                // externally.
                if (shouldOpenInApp(url) && forceOpeningLinkExternal == false) {
                    routeLink(view, url) { openLinkListener?.invoke(it) }
                } else {
                    openInExternalApp(getAppController(), url)
                }
            }
        } catch (e: Throwable) {
            Logger.logException("Link opening error:", e)
        }
    }
}
