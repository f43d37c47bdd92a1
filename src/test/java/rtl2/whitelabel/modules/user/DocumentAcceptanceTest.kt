package rtl2.whitelabel.modules.user

import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import de.rtl2apps.loveisland.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.documents.net.DocumentsService
import rtl2.whitelabel.core.sso.AuthStateManager

/** Job 34: back on the main screen after signing in, the user is asked to accept the open legal documents; back does not skip one; an accepted one is no longer open at the backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentAcceptanceTest {

    @Test
    fun openDocumentIsShownAndAccepted() {
        val main = AppHost.startToMain()
        AppHost.signInFromProfile(main)
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }
        val documents = AppHost.launch<DocumentAcceptanceActivity>(AppHost.nextScreen(main))
        val open = { runBlocking { (DocumentsService.getUncheckedDocuments(featuresConfig.appName, AuthStateManager.getInstance().getFreshToken()) as SuccessResponse).data!!.size } }
        assertEquals(2, open())
        val page = documents.findViewById<android.webkit.WebView>(R.id.webView)
        org.robolectric.Shadows.shadowOf(page).webViewClient.onPageFinished(page, null) // the web view's engine has laid out the document
        val accept = AppHost.waitFor(10, "the accept button") { documents.findViewById<View>(R.id.agree_button).takeIf { it.isShown } }
        documents.onBackPressed() // back doesn't skip the document
        assertFalse(documents.isFinishing)
        accept.performClick()
        AppHost.waitFor(10, "the document accepted") { open().takeIf { it == 1 } }
    }
}
