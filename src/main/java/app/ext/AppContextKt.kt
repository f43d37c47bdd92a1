/*
 * Looks up the app-wide AppController through AppController.launcher on every access and uses it
 * as the Context for resource lookups and screen metrics. Nothing is cached, so each helper
 * reflects the controller's current resources, such as display metrics after a rotation. The two
 * Context extensions build settings intents and start them from the receiver.
 */
@file:JvmName("AppContextKt")

package app.ext

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.Size
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import rtl2.whitelabel.AppController

val appController: AppController
    get() = AppController.launcher.getInstance()

/** Function form of [appController], as most callers use it. */
@JvmName("appControllerInstance")
fun getAppController(): AppController = appController

/**
 * Reads width and height from the same DisplayMetrics snapshot, so both values belong to one
 * configuration.
 */
fun getScreenSize(): Size {
    val metrics = appController.resources.displayMetrics
    return Size(metrics.widthPixels, metrics.heightPixels)
}

val screenWidth: Int
    get() = AppController.launcher.getInstance().resources.displayMetrics.widthPixels
val screenHeight: Int
    get() = AppController.launcher.getInstance().resources.displayMetrics.heightPixels

fun getColor(@ColorRes colorResId: Int): Int {
    return ContextCompat.getColor(appController, colorResId)
}

fun getDimension(@DimenRes dimenResId: Int): Float {
    return appController.resources.getDimension(dimenResId)
}

fun getDrawable(@DrawableRes drawableResId: Int): Drawable? {
    return ContextCompat.getDrawable(appController, drawableResId)
}

fun getString(@StringRes stringResId: Int): String {
    return appController.getString(stringResId)
}

fun getFormattedString(@StringRes stringResId: Int, vararg formatArgs: Any): String {
    return appController.getString(stringResId, *formatArgs)
}

/**
 * Always answers false for every AppController, whatever its state.
 */
fun AppController.isPremiumUser(): Boolean {
    return false
}

fun Context.openAdsPrivacySettings() {
    // Passes no extras; the receiver Context only starts the ads privacy settings action.
    val intent = Intent("com.google.android.gms.settings.ADS_PRIVACY")
    startActivity(intent)
}

/**
 * Sends the package under three keys: "app_package" and "app_uid" are the extras older system
 * settings screens read, and the last is the key string of Settings.EXTRA_APP_PACKAGE.
 */
fun Context.openNotificationSettings() {
    val intent = Intent().apply {
        action = "android.settings.APP_NOTIFICATION_SETTINGS"
        putExtra("app_package", this@openNotificationSettings.packageName)
        putExtra("app_uid", this@openNotificationSettings.applicationInfo.uid)
        putExtra("android.provider.extra.APP_PACKAGE", this@openNotificationSettings.packageName)
    }
    startActivity(intent)
}
