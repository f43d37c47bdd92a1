/*
 * Counts down once per tick in the given scope and reports through the emitter whether the
 * countdown is running and how many seconds remain. start emits the first state at once, then
 * launches a ticking coroutine. The coroutine ends with emitter(false, 0) when the predicate turns
 * true or the count goes below zero. cancel stops the current job without waiting for it.
 */
package app.chat

import app.ext.repeatWithDelay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CountdownTimer(
    private val scope: CoroutineScope,
    private val enabled: Boolean,
    private val seconds: Int,
) {

    private var countdownJob: Job? = null
    private var remaining = 0

    fun start(
        predicate: (() -> Boolean)? = null,
        emitter: (enabled: Boolean, remaining: Int) -> Unit
    ) {
        // If the predicate is already true, start returns early, emits nothing and does not touch
        // remaining.
        val skip = predicate?.invoke() == true

        if (skip) {
            return
        }

        remaining = seconds

        // A count of zero or less reports a disabled countdown and starts no ticking.
        if (seconds <= 0) {
            emitter(false, 0)
        } else {
            emitter(true, seconds)
            startTicking(predicate, emitter)
        }
    }

    private fun startTicking(
        predicate: (() -> Boolean)?,
        emitter: (enabled: Boolean, remaining: Int) -> Unit
    ) {
        // Any earlier job is cancelled first, so only one coroutine changes remaining at a time.
        countdownJob?.cancel()
        countdownJob = scope.launch {
            repeatWithDelay(1000, this) {
                if (!isActive || predicate?.invoke() == true) {
                    emitter(false, 0)
                    cancel()
                    return@repeatWithDelay
                }

                // With seconds 3, the ticks emit 3, 2, 1 and 0, then (false, 0). The 3 repeats the
                // value that start already emitted.
                emitter(true, remaining)

                remaining--

                if (remaining < 0) {
                    emitter(false, 0)
                    cancel()
                }
            }
        }
    }

    fun cancel() {
        val job = countdownJob
        scope.launch {
            job?.cancelAndJoin()
            // The identity check stops this older cancellation from clearing a job that a later
            // start has launched.
            if (countdownJob === job) countdownJob = null
        }
    }

}
