/*
 * Coroutine helpers for repeated work: interval runs a block with a fixed pause for as long as a
 * given scope stays active, and retryIO repeats a GenericResponse-returning call with growing
 * pauses until it returns a SuccessResponse. Both suspend in delay, so cancelling the calling
 * coroutine stops them at a pause.
 */
package rtl2.whitelabel.core.utils

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse

/**
 * Checks the passed scope's isActive, not the caller's. The block runs immediately, then waits
 * delay milliseconds, for at most Int.MAX_VALUE rounds.
 */
suspend fun interval(delay: Long = 1000L, scope: CoroutineScope, block: suspend () -> Unit) {
    repeat(Int.MAX_VALUE) {
        if (scope.isActive) {
            block()
            delay(delay)
        } else {
            logd("REPEATING, job is canceled")
            return
        }
    }
}

/**
 * Retry the block when the result type is not SuccessResponse
 * 100ms, 200ms, 400ms, 800ms, ...
 */
suspend fun <T> retryIO(
    times: Int = Int.MAX_VALUE,
    initialDelay: Long = 100, // 0.1 second
    maxDelay: Long = 1000,    // 1 second
    factor: Double = 2.0,
    block: suspend () -> GenericResponse<T>
): GenericResponse<T> {
    var currentDelay = initialDelay
    // Runs times - 1 guarded attempts, catching only IOException, then one final unguarded call.
    // Its result or exception is returned as is, so times of 1 or less makes a single call.
    repeat(times - 1) {
        try {
            val response = block()
            if (response is SuccessResponse) return response
        } catch (e: IOException) {
            loge("retryIO", e)
        }

        delay(currentDelay)
        // With the defaults the pauses go 100, 200, 400, 800, then stay capped at 1000 ms.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return block() // last attempt
}
