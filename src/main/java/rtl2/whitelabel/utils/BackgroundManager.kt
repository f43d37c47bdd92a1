/*
 * Observes the app lifecycle, stopping config loading and RefreshManager when the app stops and
 * restarting both when it starts again.
 */
package rtl2.whitelabel.utils

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.updates.RefreshManager

object BackgroundManager : LifecycleObserver {

    /**
     * ON_STOP fires when no activity stays visible; loading then resumes from ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        ConfigsRepository.stopLoading()
        RefreshManager.stop()
        Log.i(TAG, "Application went to background")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        ConfigsRepository.startLoading()
        RefreshManager.start()
    }

    private val TAG = BackgroundManager::class.java.simpleName
}
