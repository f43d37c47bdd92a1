package app.webview

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.modules.webview.WebViewActivity

/**
 * Job 7: a web entry of the more menu opens the web view screen, which loads the page with the user token put in.
 * A page that fails to load with no network is hidden; the header's refresh keeps it hidden until the network is back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WebViewTest {

    @Test
    fun webEntryOpensTheWebViewWithTheTokenReplaced() {
        val web = openWebPage()
        val url = AppHost.waitFor(10, "the page load") { shadowOf(web.findViewById<WebView>(R.id.wvContent)).lastLoadedUrl }
        assertEquals(AppHost.backend.url() + "/img/shop.html?token=" + UserRepository.userToken, url)

        val page = web.findViewById<WebView>(R.id.wvContent)
        val connectivity = web.getSystemService(android.net.ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null) // offline: the web engine reports the failed load
        shadowOf(page).webViewClient.onReceivedError(page, object : WebResourceRequest { override fun getUrl() = android.net.Uri.parse(url); override fun isForMainFrame() = true
            override fun isRedirect() = false; override fun hasGesture() = false; override fun getMethod() = "GET"; override fun getRequestHeaders() = emptyMap<String, String>() },
            object : WebResourceError() { override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP; override fun getDescription() = "offline" })
        assertEquals(View.INVISIBLE, page.visibility)
        web.findViewById<View>(R.id.secondMenuOption).performClick() // refresh
        assertEquals(View.INVISIBLE, page.visibility)
        shadowOf(connectivity).setActiveNetworkInfo(network)
        web.findViewById<View>(R.id.secondMenuOption).performClick()
        assertEquals(View.VISIBLE, page.visibility)
    }

    companion object {
        /** Opens the more menu's web entry; returns the web view screen. */
        fun openWebPage(): WebViewActivity {
            return AppHost.tapMoreEntry(AppHost.openMoreMenu(AppHost.startToMain()), "Shop") as WebViewActivity
        }
    }
}
