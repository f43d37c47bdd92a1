package rtl2.whitelabel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.main.MainActivity
import rtl2.whitelabel.modules.tutorial.TutorialActivity

/** Job 1: from the launcher, the splash loads the config from the backend and routes a first-time user through the tutorial to the main screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun splashLoadsTheConfigAndRoutesThroughTheTutorialToMain() {
        val first = AppHost.startApp()
        assertNotNull(ConfigsRepository.getConfig().value)
        assertEquals(TutorialActivity::class.java, first.javaClass)
        val main = AppHost.startToMain(first)
        assertEquals(MainActivity::class.java, main.javaClass)
    }
}
