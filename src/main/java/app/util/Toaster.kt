/*
 * Shows short toasts using the app controller as context, and reports error toasts to Crashlytics.
 * It also holds small shared helpers for LiveData, build type and Gson. Every toast it shows is
 * stored in lastToast, so clear() can cancel the most recent one. Toasts appear only while
 * AppController.launcher is running.
 */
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
import app.util.Logger.logError

object Toaster {

    // Records the error in Crashlytics and shows the default error toast.
    @JvmStatic
    fun showErrorToast(customError: String? = null) {
        // If recording fails, the throwable is logged through Logger and the toast is still
        // attempted.
        try {
            // For example, showErrorToast("x") records "WHITELABEL ERROR customError(x) from:".
            val customErrorText: String = if (customError != null) {
                "$ERROR_TOAST_MESSAGE customError($customError) from:"
            } else {
                "$ERROR_TOAST_MESSAGE toast from:"
            }
            Crashlytics.recordException(IllegalStateException(customErrorText))
        } catch (throwable: Throwable) {
            logError("$ERROR_TOAST_MESSAGE toast from:", throwable)
        }
        // The Crashlytics record happens even when the launcher is not running; only the toast
        // depends on that check.
        if (AppController.launcher.isRunning()) {
            Toast.makeText(getAppController(),
                R.string.default_error_message,
                Toast.LENGTH_SHORT).also { lastToast = it }.show()
        }
    }

    /**
     * Returns Unit when a toast is shown and null when it is not, so the result type is Unit?.
     */
    @JvmStatic
    fun showToast(@StringRes stringRes: Int) =
        if (AppController.launcher.isRunning()) {
            Toast.makeText(getAppController(),
                stringRes,
                Toast.LENGTH_SHORT).also { lastToast = it }.show()
        } else {
            null
        }

    @JvmStatic
    fun showToast(msg: String, length: Int = Toast.LENGTH_SHORT) =
        if (AppController.launcher.isRunning()) {
            Toast.makeText(getAppController(),
                msg,
                length).also { lastToast = it }.show()
        } else {
            null
        }

    @JvmStatic
    fun <T> createLiveData() =
        MutableLiveData<T>()

    @JvmStatic
    fun isDebugBuild(): Boolean =
        BuildConfig.BUILD_TYPE == "debug"

    @JvmStatic
    fun getGson(): Gson =
        CoreController.gsonInstance

    // The other names that callers use for these.
    @JvmStatic
    fun showError() = showErrorToast()
    @JvmStatic
    fun showGenericError() = showErrorToast()
    @JvmStatic
    fun showGenericErrorToast() = showErrorToast()
    @JvmStatic
    fun showMessage(msg: String) = showToast(msg)
    @get:JvmName("gsonInstance")
    val gson: Gson
        get() = getGson()

    /**
     * Replaced by each new toast, so only the latest one can be cancelled through clear.
     */
    private var lastToast: Toast? = null

    // Hides the toast that this object showed last, if it is still on screen.
    @JvmStatic
    fun clear() {
        lastToast?.cancel()
        // Reset after cancelling, so a second clear does nothing.
        lastToast = null
    }
}

/**
 * Prefix for both the Crashlytics message and the fallback log line.
 */
private const val ERROR_TOAST_MESSAGE = "WHITELABEL ERROR"

// Posts a value to a LiveData from any thread, as BaseViewModel.emitLD does by default.
fun <T> emitLiveData(liveData: MutableLiveData<T>, value: T) = liveData.postValue(value)

/**
 * Without a separate JVM name, this extension and the top-level emitLiveData would both compile to
 * the same static signature (MutableLiveData, value) in one class and clash.
 */
@JvmName("emitLiveDataTo")
fun <T> MutableLiveData<T>.emitLiveData(value: T) = postValue(value)
