package app.util

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import de.rtl2apps.loveisland.BuildConfig
import de.rtl2apps.loveisland.R
import rtl.whitelabel.logging.Crashlytics
import rtl2.whitelabel.AppController
import rtl2.whitelabel.core.CoreController
import app.ext.getAppController

// Records the error in Crashlytics and shows the default error toast.
fun showErrorToast(customError: String? = null) {
    // Recording is wrapped so a Crashlytics failure is only logged and never stops the toast
    // below.
    try {
        val customErrorText: String = if (customError != null) {
            "$ERROR_TOAST_MESSAGE customError($customError) from:"
        } else {
            "$ERROR_TOAST_MESSAGE toast from:"
        }
        // The exception is created here, so its stack trace shows which caller asked for the error
        // toast.
        Crashlytics.recordException(IllegalStateException(customErrorText))
    } catch (throwable: Throwable) {
        logError("$ERROR_TOAST_MESSAGE toast from:", throwable)
    }
    // The toast uses the controller as context, so nothing is shown while it is not running.
    if (AppController.launcher.isRunning()) {
        Toast.makeText(getAppController(),
            R.string.default_error_message,
            Toast.LENGTH_SHORT).show()
    }
}

/**
 * Returns Unit when a toast was shown and null when the controller was not running.
 */
fun showToast(@StringRes stringRes: Int) =
    if (AppController.launcher.isRunning()) {
        Toast.makeText(getAppController(),
            stringRes,
            Toast.LENGTH_SHORT).show()
    } else {
        null
    }

fun showToast(msg: String, length: Int = Toast.LENGTH_SHORT) =
    if (AppController.launcher.isRunning()) {
        Toast.makeText(getAppController(),
            msg,
            length).show()
    } else {
        null
    }

fun <T> createLiveData() =
    MutableLiveData<T>()

fun isDebugBuild(): Boolean =
    BuildConfig.BUILD_TYPE == "debug"

fun getGson(): Gson =
    CoreController.getGsonInstance()

private const val ERROR_TOAST_MESSAGE = "WHITELABEL ERROR"
