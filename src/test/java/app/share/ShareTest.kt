package app.share

import android.content.Intent
import app.webview.WebViewTest
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.net.URLEncoder
import rtl2.whitelabel.AppHost

/** Job 39: the web page's share option opens the system chooser with a text share built by the app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest {

    @Test
    fun shareFromTheWebPageOpensTheChooserWithTheShareText() {
        val web = WebViewTest.openWebPage()
        AppHost.waitFor(10, "the page's options") { web.findViewById<android.view.View>(R.id.optionsIcon) }.performClick()
        web.findViewById<android.view.View>(R.id.thirdMenuOption).performClick()
        val chooser = AppHost.waitFor(10, "the share chooser") {
            generateSequence { shadowOf(web).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
        }
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // the share link names the page as its canonical url
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("canonical_url=" + URLEncoder.encode(AppHost.backend.url() + "/img/shop.html", "UTF-8")))
    }
}
