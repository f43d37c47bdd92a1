/*
 * Publishes a config, restarts polling and counts the configs the polling then emits. Polling is
 * stopped and the subscription disposed before the assertion, so nothing keeps polling into later
 * tests.
 */
package rtl2.whitelabel.core.config

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rtl2.whitelabel.AppHost
import java.util.concurrent.CopyOnWriteArrayList

/** Config polling against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConfigsRepositoryTest {

    @Test
    fun pollingRestartsAfterStopAndWaits60sWithoutAnInterval() {
        AppHost.boot()
        ConfigsRepository.stopLoading()
        // The fallback asset's config with defaults cleared becomes the current value before
        // loading starts.
        ConfigsRepository.config.onNext(ConfigPersistHandler.getPersistedConfig()!!.apply { defaults = null })
        val polled = CopyOnWriteArrayList<ConfigModel>()
        // skip(1) leaves out the first emission, the config just published, so only polled configs
        // are counted.
        val subscription = ConfigsRepository.config.skip(1).subscribe { polled.add(it) }
        ConfigsRepository.startLoading()
        val end = System.currentTimeMillis() + 10000
        // Waits up to 10 s for the first poll, then 1.5 s more: exactly one entry means no second
        // poll followed in that time.
        while (polled.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
        Thread.sleep(1500)
        ConfigsRepository.stopLoading()
        subscription.dispose()
        assertEquals(1, polled.size)
    }
}
