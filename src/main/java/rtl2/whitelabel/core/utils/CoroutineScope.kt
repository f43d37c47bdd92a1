/*
 * Launches coroutines that log any thrown Throwable instead of propagating it. A second form
 * offers the same call for Java callers.
 */
package rtl2.whitelabel.core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchWithTryCatch(block: suspend CoroutineScope.() -> Unit) = launch {
    try {
        block()
    } catch (ex: Throwable) {
        // Cancellation exceptions are caught and logged here as well.
        loge("Coroutine scope launch error: ", ex)
    }
}

@JvmName("launchWithTryCatchIn")
fun launchWithTryCatch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) = scope.launchWithTryCatch(block)
