/*
 * Gives access to the application Context held by CoreController and shows short toasts with it.
 */
package rtl2.whitelabel.core.utils

import android.content.Context
import android.widget.Toast

import androidx.annotation.StringRes

import rtl2.whitelabel.core.CoreController

fun getApplicationContext(): Context = CoreController.context

/** Property form of [getApplicationContext], as most callers use it. */
val applicationContext: Context
    /**
     * JvmName keeps this getter from clashing with the getApplicationContext() function on the
     * JVM.
     */
    @JvmName("applicationContextValue") get() = CoreController.context

fun toast(msg: String) {
    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show()
}

fun toastStringRes(@StringRes stringRes: Int) {
    Toast.makeText(getApplicationContext(), stringRes, Toast.LENGTH_SHORT).show()
}
