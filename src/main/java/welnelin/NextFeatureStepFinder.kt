/*
 * Returns the first screen, in AppConfig's shared-screen order, whose step preferences do not
 * record as shown, or null.
 */
package welnelin

import app.info.AppConfig
import app.info.TrackingScreen
import rtl2.whitelabel.core.utils.PreferencesManager

internal class NextFeatureStepFinder {
    fun findNextUnshownStep(): TrackingScreen? {
        return AppConfig.getSharedScreens().find { screen ->
            !PreferencesManager.wasWelneLinStepShown(screen.name)
        }
    }
}
