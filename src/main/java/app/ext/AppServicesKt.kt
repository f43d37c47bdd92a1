/*
 * Exposes launcher-provided service objects as top-level properties, with function forms for the
 * callers that use functions. Each read asks AppController.launcher again rather than holding a
 * reference.
 */
@file:JvmName("AppServicesKt")

package app.ext

import android.view.View
import app.splash2.SplashConfig
import app.theme.ArticleTeaserStyle
import app.theme.BottomNavColors
import app.theme.OverlayStyle
import app.theme.TintTarget
import rtl2.whitelabel.AppController
import theme.IntegerDefaults

val preferences: ArticleTeaserStyle
    get() = AppController.launcher.getArticleTeaserStyle()
val networkClient: SplashConfig
    get() = AppController.launcher.getSplashConfig()
val imageLoader: BottomNavColors
    get() = AppController.launcher.getBottomNavColors()
/**
 * Unlike the other properties, this one does not use the launcher: it builds a new IntegerDefaults
 * on every read.
 */
val themeManager: OverlayStyle
    get() = IntegerDefaults()
val viewTinter: TintTarget
    get() = AppController.launcher.getTintTarget()

// Function forms of the properties above, as their callers use them.
@JvmName("preferencesInstance")
fun getPreferences(): ArticleTeaserStyle = preferences
@JvmName("networkClientInstance")
fun getNetworkClient(): SplashConfig = networkClient
@JvmName("viewTinterInstance")
fun getViewTinter(): TintTarget = viewTinter

/**
 * Delegates to the TintTarget returned by the launcher at call time.
 */
fun tintView(view: View, colorInt: Int) {
    viewTinter.applyTint(view, colorInt)
}
