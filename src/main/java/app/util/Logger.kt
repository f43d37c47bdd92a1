package app.util

import android.util.Log
import app.ext.getAppController
import app.ext.isPremiumUser
import rtl2.whitelabel.AppController

// Logs are only written while the app controller is running and the check on the app context passes.

@JvmOverloads
fun logError(message: String, tag: String = "WhiteLabel") {
    // Both checks run on every call, so a message is dropped, not queued, when the controller is
    // not running or the check fails.
    if (AppController.launcher.isRunning() && isPremiumUser(getAppController())) {
        Log.e(tag, "$message")
    }
}

/**
 * Takes no tag, so messages with a throwable always use the fixed tag; the stack trace goes to
 * Log.e.
 */
fun logError(message: String, throwable: Throwable) {
    if (AppController.launcher.isRunning() && isPremiumUser(getAppController())) {
        Log.e("WhiteLabel", message, throwable);
    }
}

@JvmOverloads
fun logInfo(message: String, tag: String = "WhiteLabel") {
    if (AppController.launcher.isRunning() && isPremiumUser(getAppController())) {
        Log.i(tag, "$message")
    }
}

@JvmOverloads
fun logDebug(message: String, tag: String = "WhiteLabel") {
    if (AppController.launcher.isRunning() && isPremiumUser(getAppController())) {
        Log.d(tag, "$message")
    }
}
