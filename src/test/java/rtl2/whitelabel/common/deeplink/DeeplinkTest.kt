package rtl2.whitelabel.common.deeplink

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.newsfeed3.NewsFeedFragment
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost

/**
 * Job 6: a VIEW intent with an app://<module> link restarts the app through the splash and opens that module on the main screen.
 * A link to a module the config doesn't have is taken and dropped: the main screen opens on its start page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeeplinkTest {

    @Test
    fun appLinkFromOutsideOpensItsModuleAfterTheStart() {
        AppHost.boot()
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("app://all_news"))
            .setClass(RuntimeEnvironment.getApplication(), DeeplinkActivity::class.java)
        val link = AppHost.launch<DeeplinkActivity>(view)
        val splash = AppHost.launch<android.app.Activity>(AppHost.nextScreen(link))
        val main = AppHost.startToMain(AppHost.launch(AppHost.nextScreen(splash))) as FragmentActivity
        AppHost.waitFor(10, "the linked module") {
            main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? NewsFeedFragment
        }

        val unknown = AppHost.launch<DeeplinkActivity>(Intent(view).setData(Uri.parse("app://no_such_module")))
        val again = AppHost.launch<FragmentActivity>(AppHost.nextScreen(AppHost.launch(AppHost.nextScreen(unknown))))
        AppHost.waitFor(30, "the start page") { again.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? app.startpage.StartPageFragment }
        assertNull(deeplink.DeeplinkManager.instance.subject.value!!.dataString)
    }
}
