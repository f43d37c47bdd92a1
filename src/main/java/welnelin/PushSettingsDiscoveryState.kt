/*
 * Holds an in-memory push-settings pending flag, set by the prompt listener; it reads as pending
 * only while preferences also record that step as shown.
 */
package welnelin

import app.info.TrackingScreen
import rtl2.whitelabel.core.utils.PreferencesManager

internal object PushSettingsDiscoveryState {
    private var pushSettingsPending: Boolean = false

    fun isPushSettingsPending(): Boolean {
        return pushSettingsPending && PreferencesManager.wasWelneLinStepShown(TrackingScreen.PUSH_SETTINGS.name)
    }

    fun clearPushSettingsPending() {
        pushSettingsPending = false
    }

    fun markPushSettingsPending() {
        pushSettingsPending = true
    }
}
