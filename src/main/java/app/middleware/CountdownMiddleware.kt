/*
 * Stops the chain while a chat countdown applies, handing the seconds to the fail action.
 */
package app.middleware

import app.util.Logger

class CountdownMiddleware(private val enabled: Boolean, private val seconds: Int?, private val action: ((Any?) -> Unit)?) : Middleware(action) {

    override fun handle(): Boolean {

        // Parsed as enabled || (seconds > 0): enabled=false with seconds 0 or null passes on;
        // enabled=true blocks even when seconds is null.
        val condition = enabled || seconds != null && seconds > 0

        Logger.logWarning("CHAT COUNT DOWN Condition: $condition enabled: $enabled seconds: $seconds")

        return if (condition) {
            failAction?.invoke(seconds)
            false
        } else {
            callNext()
        }
    }
}
