/*
 * Decides which screen the app opens first. start goes to a consent screen when consent was never
 * shown and the config enables it. Otherwise it goes through the tutorial check, which either
 * opens the tutorial module or falls through to the first nav-tab module. Each branch navigates
 * from currentActivity and then closes it with finish or finishAffinity, so the launching activity
 * does not stay behind. getActivityClass maps only the MORE activity type to a class.
 */
package app.navigation

import androidx.core.app.ActivityCompat
import app.auth.BaseActivity
import rtl2.whitelabel.core.config.ConfigModel
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.modules.moremenu.MoreMenuActivity

class DefaultNavigationHandler : NavigationHandler {

    private fun openFirstModule(currentActivity: BaseActivity, config: ConfigModel) {
        config.getFirstModuleInNavTab()?.let {
            currentActivity.navigateToModule(it)
            // Runs only when a first module exists; with none, nothing is opened here, though
            // start still closes the activity afterwards.
            ActivityCompat.finishAffinity(currentActivity)
        }
    }

    override fun start(currentActivity: BaseActivity, config: ConfigModel) {
        val consentShown = PreferencesManager.consentShown
        if (consentShown.not()) {
            // A null sourcePoint counts as disabled, so the app goes straight to the tutorial
            // step.
            if (config.sourcePoint?.enabled == true) {
                showConsent(currentActivity, config)
            } else {
                startWithTutorial(currentActivity, config)
            }
        } else {
            startWithTutorial(currentActivity, config)
        }
        // Runs after whichever branch ran, so the starting task is cleared even when the tutorial
        // path already called finish.
        ActivityCompat.finishAffinity(currentActivity)
    }

    fun showTutorialIfNeeded(
        currentActivity: BaseActivity,
        config: ConfigModel,
        tutorialShownCallback: () -> Unit
    ) {
        // Both the stored flag and the feature switch must allow the tutorial; if the config has
        // no TUTORIAL module, the callback runs instead.
        if (PreferencesManager.getTutorialCompleted().not() && featuresConfig.isTutorialEnabled()) {
            // Tutorial was not completed yet, so show it now
            val module = config.getModuleByType(ModuleTypes.TUTORIAL)
            if (module != null) {
                currentActivity.navigateTo(
                    NavigationEvent(
                        NavigationActivityType.TUTORIAL,
                        NavigationFragmentType.TUTORIAL,
                        module
                    )
                )

                currentActivity.finish()
                // Returning here skips the callback, so the first tab is not opened while the
                // tutorial shows.
                return
            }
        }
        tutorialShownCallback.invoke()
    }

    private fun showConsent(currentActivity: BaseActivity, config: ConfigModel) {
        currentActivity.navigateTo(
            NavigationEvent(
                NavigationActivityType.CONSENT,
                NavigationFragmentType.CONSENT
            )
        )
    }

    override fun startWithTutorial(currentActivity: BaseActivity, config: ConfigModel) {
        // Start the activity with the tutorial and then open the first tab
        showTutorialIfNeeded(currentActivity, config) {
            openFirstTab(currentActivity, config)
        }
    }

    override fun openFirstTab(currentActivity: BaseActivity, config: ConfigModel) {
        openFirstModule(currentActivity, config)
    }

    // The more menu outside the nav tab has its own activity; the other unmapped types stay null.
    override fun getActivityClass(navigationEvent: NavigationEvent): Class<out BaseActivity>? =
        if (navigationEvent.navigationActivityType == NavigationActivityType.MORE) MoreMenuActivity::class.java else null
}
