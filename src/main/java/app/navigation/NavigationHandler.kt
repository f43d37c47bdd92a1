/*
 * Contract for the startup and first-screen flow, plus two optional hooks that map an event to an
 * activity class or create a fragment. Both hooks default to null, so implementations override
 * only what they actually map.
 */
package app.navigation

import app.auth.BaseActivity
import app.auth.BaseNavigationFragment
import rtl2.whitelabel.core.BasePayload
import rtl2.whitelabel.core.config.ConfigModel

interface NavigationHandler {
    // Methods to handle navigation actions

    fun start(currentActivity: BaseActivity, config: ConfigModel)
    fun startWithTutorial(currentActivity: BaseActivity, config: ConfigModel)
    fun openFirstTab(currentActivity: BaseActivity, config: ConfigModel)
    fun getActivityClass(navigationEvent: NavigationEvent): Class<out BaseActivity>? {
        return null
    }

    fun createFragment(
        navigationFragmentType: NavigationFragmentType,
        payload: BasePayload?
    ): BaseNavigationFragment? {
        return null
    }
}
