package rtl2.whitelabel.core.config

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rtl2.whitelabel.AppController
import rtl2.whitelabel.AppController.AppMode

/** The fallback config that ships in assets, and the app mode the app derives from a config. */
@RunWith(RobolectricTestRunner::class)
class ConfigModeTest {

    /** Publishes [config] and waits (up to 5 s) for the app to take [expected] as its mode. */
    private fun assertMode(expected: AppMode, config: ConfigModel) {
        ConfigsRepository.config.onNext(config)
        val app = RuntimeEnvironment.getApplication() as AppController
        val end = System.currentTimeMillis() + 5000
        while (app.appMode != expected && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(expected, app.appMode)
    }

    @Test
    fun fallbackAssetGivesTheModulesAndNormalMode() {
        val config = ConfigPersistHandler.getPersistedConfig()
        assertNotNull(config)
        assertTrue(config!!.getModuleById("start")?.naviTab == true)
        assertNotNull(config.getModuleById("chat"))
        assertMode(AppMode.NORMAL, config)
    }

    @Test
    fun forceUpdateWinsOverMaintenance() {
        val config = ConfigPersistHandler.getPersistedConfig()!!
        config.setMaintenance(true)
        assertMode(AppMode.MAINTENANCE, config)
        config.setVersion("99.0")
        assertMode(AppMode.FORCE_UPDATE, config)
    }
}
