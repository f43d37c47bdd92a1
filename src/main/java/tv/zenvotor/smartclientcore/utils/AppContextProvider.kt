/*
 * Stores the Application taken from this content provider's context in the shared _appliation
 * field that ApplicationProvider exposes, as the provider is created.
 */
package tv.zenvotor.smartclientcore.utils

import android.app.Application
import android.util.Log
import tv.zenvotor.smartclientcore.LOG_LEVEL
import tv.zenvotor.smartclientcore.coreDebug

/**
 * This allows us to hook into the application context while starting up.
 */
class AppContextProvider : EmptyProvider() {
    override fun onCreate(): Boolean {
        // Any other kind of context leaves the stored instance unchanged.
        when (val app = context) {
            is Application -> {
                val level = LOG_LEVEL.LIBRARY
                if (coreDebug && level == LOG_LEVEL.JS) {
                    Log.d(AppContextProvider::class.java.simpleName, "context is Application, ${app}")
                }
                _appliation = app
            }
        }
        // Returning true tells Android that the provider loaded.
        return true
    }
}
