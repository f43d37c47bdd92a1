package tv.zenvotor.smartclientcore.utils

import android.app.Application
import java.util.concurrent.ConcurrentLinkedQueue

internal var _appliation: Application? = null

/**
 * exposes the `Application` instance so it can be used later
 */
object ApplicationProvider {
    @JvmStatic
    val application: Application? get() = _appliation

    /**
     * Holds listeners registered before the instance exists; a concurrent queue allows adding from
     * several threads.
     */
    internal val applicationListeners = ConcurrentLinkedQueue<(Application) -> Unit>()

    /**
     * calls the listener with the current application instance if already available,
     * otherwise queues it until the instance is available.
     *
     * @param listener will be called with the `Application` instance
     */
    @JvmStatic
    fun listen(listener: (Application) -> Unit) {
        // let returns Unit when the instance is set, so the listener is queued only while it is
        // null.
        _appliation?.let(listener)
            ?: applicationListeners.add(listener)
    }
}
