/*
 * Launches in the receiver scope and catches any Throwable from the block, logging it instead of
 * letting it propagate.
 */
package app.ext

import app.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchSafely(block: suspend CoroutineScope.() -> Unit) {
    launch {
        try {
            block()
        } catch (e: Throwable) {
            Logger.logException("Coroutine scope launch error: ", e)
        }
    }
}
