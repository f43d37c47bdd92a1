package app.webview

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
import app.drawer.state.MoreMenuTest
import rtl2.whitelabel.modules.webview.WebViewActivity

/** Job 7: a web entry of the more menu opens the web view screen, which loads the page with the user token put in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WebViewTest {

    @Test
    fun webEntryOpensTheWebViewWithTheTokenReplaced() {
        val web = openWebPage()
        val url = AppHost.waitFor(10, "the page load") { shadowOf(web.findViewById<WebView>(R.id.wvContent)).lastLoadedUrl }
        assertEquals(AppHost.backend.url() + "/img/shop.html?token=" + UserRepository.userToken, url)
    }

    companion object {
        /** Opens the more menu's web entry; returns the web view screen. */
        fun openWebPage(): WebViewActivity {
            val more = MoreMenuTest.openMoreMenu()
            (AppHost.viewWithText(more.findViewById(R.id.more_menu_recycler_view), "Shop").parent as android.view.View).performClick()
            val intent = AppHost.nextScreen(more)
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            return AppHost.launch(intent)
        }
    }
}
