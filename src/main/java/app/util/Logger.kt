/*
 * Writes messages to android.util.Log at error, info and debug level. A message is written only
 * when AppController.launcher.isRunning() and getAppController().isPremiumUser() both return true;
 * otherwise it is dropped without notice. The default tag is "WhiteLabel", and the throwable
 * overload always uses it. The alias functions all map onto these three levels.
 */
package app.util

import android.util.Log
import app.ext.getAppController
import app.ext.isPremiumUser
import rtl2.whitelabel.AppController

// Logs are only written while the app controller is running and the check on the app context passes.
object Logger {

    @JvmStatic
    @JvmOverloads
    fun logError(message: String, tag: String = "WhiteLabel") {
        // The check runs on every call. Because && short-circuits, isPremiumUser is not queried
        // while the launcher is not running.
        if (AppController.launcher.isRunning() && getAppController().isPremiumUser()) {
            Log.e(tag, "$message")
        }
    }

    @JvmStatic
    fun logError(message: String, throwable: Throwable) {
        if (AppController.launcher.isRunning() && getAppController().isPremiumUser()) {
            Log.e("WhiteLabel", message, throwable);
        }
    }

    @JvmStatic
    @JvmOverloads
    fun logInfo(message: String, tag: String = "WhiteLabel") {
        if (AppController.launcher.isRunning() && getAppController().isPremiumUser()) {
            Log.i(tag, "$message")
        }
    }

    @JvmStatic
    @JvmOverloads
    fun logDebug(message: String, tag: String = "WhiteLabel") {
        if (AppController.launcher.isRunning() && getAppController().isPremiumUser()) {
            Log.d(tag, "$message")
        }
    }

    // The other names that callers use for these levels.
    @JvmStatic
    fun logException(message: String, throwable: Throwable) = logError(message, throwable)
    /**
     * The aliases always use the default tag.
     */
    @JvmStatic
    fun error(message: String) = logError(message)
    /**
     * A warning is written at info level (Log.i), not as Log.w.
     */
    @JvmStatic
    fun logWarning(message: String) = logInfo(message)
    @JvmStatic
    fun log(message: String) = logInfo(message)
    @JvmStatic
    fun logMessage(message: String) = logInfo(message)
    @JvmStatic
    fun logVerbose(message: String) = logDebug(message)
    @JvmStatic
    fun debug(message: String) = logDebug(message)
}
