/*
 * Runs a suspend block repeatedly with a fixed pause after each run, stopping once the given scope
 * is inactive.
 */
package app.ext

import app.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun repeatWithDelay(delay: Long, scope: CoroutineScope, block: suspend () -> Unit) {
    repeat(Int.MAX_VALUE) {
        // The scope is checked before every run, so a cancelled scope ends the loop without
        // running the block again.
        if (!scope.isActive) {
            Logger.log("REPEATING, job is canceled")
            return
        }
        block()
        // The delay is in milliseconds and comes after the block, so the first run starts at once.
        delay(delay)
    }
}
