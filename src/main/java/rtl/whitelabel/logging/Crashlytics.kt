package rtl.whitelabel.logging

import android.util.Log

/**
 * Records non-fatal errors for crash reporting; this build writes them to the log.
 */
object Crashlytics {

    @JvmStatic
    fun recordException(throwable: Throwable) {
        Log.e("Crashlytics", throwable.message, throwable)
    }
}
