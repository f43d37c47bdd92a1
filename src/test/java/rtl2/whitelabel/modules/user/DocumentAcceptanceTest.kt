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

/** Job 34: back on the main screen after signing in, the user is asked to accept the open legal documents; back does not skip one; an accepted or declined one is no longer open at the backend;
 * a mandatory one offers log out instead of decline. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentAcceptanceTest {

    /** The button of [screen] that shows the text [label], once the web view's engine has laid out the document. */
    private fun shown(screen: DocumentAcceptanceActivity, label: Int): View {
        val page = screen.findViewById<android.webkit.WebView>(R.id.webView)
        org.robolectric.Shadows.shadowOf(page).webViewClient.onPageFinished(page, null)
        return AppHost.viewWithText(screen.window.decorView, screen.getString(label))
    }

    @Test
    fun openDocumentIsShownAndAccepted() {
        val main = AppHost.startToMain()
        AppHost.signInFromProfile(main)
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }
        val documents = AppHost.launch<DocumentAcceptanceActivity>(AppHost.nextScreen(main))
        val open = { runBlocking { (DocumentsService.getUncheckedDocuments(featuresConfig.appName, AuthStateManager.getInstance().getFreshToken()) as SuccessResponse).data!!.size } }
        assertEquals(2, open())
        val accept = shown(documents, R.string.label_document_accept)
        shown(documents, R.string.logout) // a mandatory document is declined by logging out
        documents.onBackPressed() // back doesn't skip the document
        assertFalse(documents.isFinishing)
        accept.performClick()
        AppHost.waitFor(10, "the document accepted") { open().takeIf { it == 1 } }
        // the optional one that follows can be declined
        shown(AppHost.launch(AppHost.nextScreen(documents)), R.string.label_document_decline).performClick()
        AppHost.waitFor(10, "the document declined") { open().takeIf { it == 0 } }
    }
}
