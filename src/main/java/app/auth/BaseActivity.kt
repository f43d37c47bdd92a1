/*
 * Base activity that ties navigation, deeplinks, header visibility and app-status checks together
 * for its subclasses. In onCreate it calls the subclass hooks, observes navigation events,
 * back-stack changes and the AuthViewModel and NavigationViewModel LiveData, then replays any
 * navigation the app held pending. A navigation event goes from navigateTo into
 * NavigationViewModel and comes back through the observer to handleNavigationEvent. There it is
 * either redirected to another activity by Navigator, or checked against supportedFragmentTypes,
 * tracked, pushed on the shared NavigationStack and shown in fragmentContainerId. Back presses and
 * back-stack changes pop or read that same stack and switch the header views to match the top
 * fragment.
 */
package app.auth

import android.content.Intent
import android.os.Bundle
import android.transition.Fade
import android.transition.Slide
import android.transition.Transition
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import app.audioplayer.AudioPlayerViewController
import app.branch.BranchHelper
import deeplink.DeeplinkData
import deeplink.DeeplinkManager
import app.epg.AdFragment
import app.ext.hide
import app.ext.show
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.navigation.NavigationStack
import app.navigation.NavigationViewModel
import app.navigation.Navigator
import app.theme.applyBackgroundColor
import app.theme.getThemeBackgroundColor
import app.tracking.ScreenTrackEvent
import app.voting2.VotingFragment
import app.webview.WebViewFragment
import analytics.TrackingManager
import dialog.DialogAction
import dialog.DialogHelper
import dialog.DialogInfo
import app.util.Logger as AppLog
import rtl2.whitelabel.AppController
import rtl2.whitelabel.common.views.HeaderCustomView
import rtl2.whitelabel.common.views.HeaderWebView
import rtl2.whitelabel.core.BasePayload
import rtl2.whitelabel.core.Cache
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.config.AppModeChangeEvent
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.user.data.UserModel
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.voting.VotingRepository
import rtl2.whitelabel.main.MainActivity
import rtl2.whitelabel.splash.SplashActivity
import rtl2.whitelabel.utils.Logger
import rtl2.whitelabel.utils.ViewUtils
import subscription.NoOpSubscriptionManager

abstract class BaseActivity : AppCompatActivity() {

    /**
     * The companion functions take the activity as a parameter so the LiveData lambdas can forward
     * to them; the companion's state is shared by every BaseActivity instance.
     */
    companion object {
        /** The bottom player, hidden while the floating podcast player is shown. */
        val bottomPlayer = app.audioplayer.BottomPlayer()

        /**
         * One process-wide switch read by startActivityWithTransition and onPause, so changing it
         * through setAnimateTransitions affects every activity.
         */
        private var animateTransitions = true

        /**
         * The value is reset to null after handling so a re-attached observer is not handed the
         * same deeplink again; that null comes back through this observer and is skipped by the
         * let. A subclass can take over the event by returning true from interceptNavigation.
         */
        private fun handleBranchDeeplink(activity: BaseActivity, event: NavigationEvent?) {
            event?.let { event ->
                AppLog.logDebug(
                    "BRANCH IO deeplink: module: "
                        + event.label + ", fragment: " + event
                        .navigationFragmentType
                )
                if (!activity.interceptNavigation(event)) {
                    activity.navigateTo(event)
                }
                activity.navigationViewModel.deepLinkEvents.value = null
            }
        }

        private fun onNavigationEvent(activity: BaseActivity, navigationEvent: NavigationEvent?) {
            navigationEvent?.run {
                activity.handleNavigationEvent(this)
            }
        }

        private fun onAppModeChangeEvent(activity: BaseActivity, event: AppModeChangeEvent) {
            activity.onAppModeChanged()
        }

        private fun onUserModelUpdated(activity: BaseActivity, model: UserModel) {
            activity.updateHeaderUser(model)
        }

        private fun onInfoDialogActionReceived(activity: BaseActivity, infoDialogAction: DialogAction?) {
            activity.handleInfoDialogAction(infoDialogAction = infoDialogAction)
        }

        /**
         * Only driven by logoutLiveData. When the model is not a real user and this is not the
         * splash, it jumps to the config's first nav-tab module; if the config has none, nothing
         * happens.
         */
        private fun navigateToFirstModuleIfGuest(activity: BaseActivity, model: UserModel) {
            if (!model.isRealUser() && activity !is SplashActivity) {
                ConfigsRepository.getFirstModuleInNavTab()?.run {
                    activity.navigateToModule(this)
                }
            }
        }

        /**
         * The top back-stack entry's name selects the header: WebViewFragment or VotingFragment
         * names get their own layout, and anything else, including the empty string for an empty
         * back stack, shows the normal header. A null entry name throws, so every addToBackStack
         * call must pass a name.
         */
        private fun onBackStackChanged(activity: BaseActivity) {
            val name = with(activity.supportFragmentManager) {
                if (backStackEntryCount > 0) {
                    getBackStackEntryAt(backStackEntryCount - 1).name
                } else {
                    ""
                }
            }
            name?.let {
                when (it) {
                    WebViewFragment::class.java.canonicalName -> activity.applyHeaderForFragmentType(NavigationFragmentType.WEBVIEW)
                    VotingFragment::class.java.canonicalName -> activity.applyHeaderForFragmentType(NavigationFragmentType.VOTING)
                    else -> activity.applyHeaderForFragmentType(null)
                }
            } ?: throw RuntimeException("Dev Error: every fragment must have a name when added to backstack")
        }

        fun setAnimateTransitions(value: Boolean) {
            animateTransitions = value
        }
    }

    /**
     * 0 means no container; showFragment throws while it is still 0, so subclasses set it, for
     * example in initializeViews.
     */
    @IdRes
    protected var fragmentContainerId: Int = 0

    @JvmField
    var headerCustomView: HeaderCustomView? = null

    @JvmField
    var headerWebView: HeaderWebView? = null

    /**
     * Set near the end of onCreate and passed to DialogHelper.showError with every info dialog.
     */
    private var restoredFromState = false
    /**
     * Created in onCreate if absent, disposed and set to null in onDestroy.
     */
    private var lifecycleHelper: AudioPlayerViewController? = null

    /**
     * handleNavigationEvent throws for any event handled here whose fragment type is missing from
     * this list, so each subclass must fill it with the types it can show.
     */
    protected var supportedFragmentTypes = arrayListOf<NavigationFragmentType>()
    protected open val isTeamCheckEnabled: Boolean
        get() = true
    protected open val isFeatureTrackingEnabled: Boolean
        get() = true

    /**
     * VM to handle global app events (app mode, user data, logins, navigation, ...)
     */
    protected val authViewModel: AuthViewModel by lazy {
        // Scoped to this activity through ViewModelProvider(this), so each activity instance has
        // its own AuthViewModel.
        ViewModelProvider(this).get(AuthViewModel::class.java)
    }
    /**
     * VM to handle navigation actions from fragments
     */
    private val navigationViewModel: NavigationViewModel by lazy {
        ViewModelProvider(this).get(NavigationViewModel::class.java)
    }

    /**
     * Starts at -1, so the first onResume sees a change whenever Cache.selectedTeamId differs from
     * -1. Example: cached id 7 gives 7 != -1, so the status bar is recolored and 7 is stored; the
     * next resume finds them equal and skips it.
     */
    private var selectedTeamId: Int = -1

    /**
     * Lifecycle
     */
    protected abstract fun initializeViews()

    protected open fun onRefresh() {}

    protected abstract fun initializeListeners()

    /**
     * Dialogs are shown only in NORMAL app mode; in every other mode the call does nothing.
     */
    fun showInfoDialog(infoDialog: DialogInfo) {
        val app = AppController.launcher.requireApp()
        if (app.appMode == AppController.AppMode.NORMAL) {
            DialogHelper.showError(this, infoDialog, restoredFromState)
        }
    }

    /**
     * makeBasic adds no custom animation; with animations off the intent gets
     * FLAG_ACTIVITY_NO_ANIMATION, and onPause also suppresses the exit animation.
     */
    fun startActivityWithTransition(i: Intent) {
        val options = ActivityOptionsCompat.makeBasic()
        if (!animateTransitions) {
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        startActivity(i, options.toBundle())
    }

    /**
     * The app header's visibility is written only when it differs from the target. The web header
     * is shown with its close button enabled, or hidden otherwise.
     */
    private fun toggleAppHeaderVisibility(isHeaderVisible: Boolean, showWebViewHeader: Boolean) {
        headerCustomView?.run {
            if (isHeaderVisible && visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            } else if (!isHeaderVisible && visibility != View.GONE) {
                visibility = View.GONE
            }
        }
        if (showWebViewHeader) {
            headerWebView?.apply { updateCloseButton(true) }?.show()
        } else {
            headerWebView?.hide()
        }
    }

    /**
     * Colors both header views and the status bar with the theme background; the status bar is
     * only written when it differs. Overrides must call super.
     */
    @CallSuper
    protected open fun applyStatusBarColor() {
        headerCustomView?.run { applyBackgroundColor(this) }
        headerWebView?.run { applyBackgroundColor(this) }
        val b1 = getThemeBackgroundColor()
        window?.run {
            if (statusBarColor != b1) {
                statusBarColor = b1
            }
        }
    }

    /**
     * FORCE_UPDATE and MAINTENANCE both lead to the splash screen; checked on every onResume and
     * on each app-mode change.
     */
    private fun checkAppStatus() {
        val app = AppController.launcher.requireApp()

        if (app.appMode == AppController.AppMode.FORCE_UPDATE ||
            app.appMode == AppController.AppMode.MAINTENANCE
        ) {
            openMaintenanceScreen()
        }
    }

    /**
     * Only voting modules can be disabled: they count as disabled when the voting model is missing
     * or isVotingAvailable is false. Every other module type is enabled.
     */
    private fun isModuleEnabled(module: Module): Boolean {
        var moduleEnabled = true
        if (ModuleTypes.VOTING == module.moduleType && !(
                VotingRepository.votingModelBehaviorSubject.value?.isVotingAvailable
                    ?: false
                )
        ) {
            moduleEnabled = false
        }
        return moduleEnabled
    }

    /**
     * Fragments with a header get no enter transition (null). Otherwise: a non-ad fragment outside
     * the nav tab slides up; a nav-tab fragment or an AdFragment whose shouldShowAds() is true
     * fades; an AdFragment without ads outside the nav tab slides up again.
     */
    private fun createTransition(fragment: BaseNavigationFragment, naviTab: Boolean): Transition? {
        var transition: Transition? = null
        if (!fragment.isHeaderEnabled()) {
            transition = if (fragment !is AdFragment && !naviTab) {
                Slide(Gravity.BOTTOM)
            } else if (naviTab || (fragment as? AdFragment)?.shouldShowAds() == true) {
                Fade()
            } else {
                Slide(Gravity.BOTTOM)
            }
        }

        return transition
    }

    /**
     * Navigator passes the target activity class to the callback; a redirect happens only when it
     * is non-null and differs from this activity's class. hasRedirected stays false unless the
     * callback has run before the value is returned.
     */
    private fun navigateToOtherActivity(navigationEvent: NavigationEvent) = navigationEvent.let { navEvent ->
        var hasRedirected = false
        Navigator.navigate(navEvent) {
            hasRedirected = if (it != null && this.javaClass != it) {
                startActivityWithTransition(Intent(this, it))
                true
            } else {
                false
            }
        }
        hasRedirected
    }

    /**
     * A null type restores the normal header. WEBVIEW hides it and shows the web header only
     * inside MainActivity; VOTING hides both headers.
     */
    private fun applyHeaderForFragmentType(navigationFragmentType: NavigationFragmentType?) {
        if (navigationFragmentType == null) {
            toggleAppHeaderVisibility(true, false)
            return
        }
        when (navigationFragmentType) {
            NavigationFragmentType.WEBVIEW ->
                toggleAppHeaderVisibility(false, this is MainActivity)

            NavigationFragmentType.VOTING ->
                toggleAppHeaderVisibility(isHeaderVisible = false, showWebViewHeader = false)

            else ->
                toggleAppHeaderVisibility(isHeaderVisible = true, showWebViewHeader = false)
        }
    }

    /**
     * Navigation
     */
    private fun handleNavigationEvent(navigationEvent: NavigationEvent) {
        // On a redirect the event is stored as the app's pending navigation; the started
        // activity's onCreate takes it and replays it through navigateTo.
        val isRedirect = navigateToOtherActivity(navigationEvent)
        if (!isRedirect) {
            // Each activity only handles the fragment types it declares as supported
            if (!supportedFragmentTypes.contains(navigationEvent.navigationFragmentType)) {
                throw RuntimeException("Developer Error: please specify supported Fragments and take care to send the navigation to the right activity")
            }
            // Hides the keyboard before the fragment switch so it does not stay open over the new
            // screen.
            ViewUtils.hideKeyboard(this)

            trackNavigation(navigationEvent)

            handleNavigation(navigationEvent)
        } else {
            AppController.launcher.requireApp().setPendingNavigation(navigationEvent)
        }
    }

    /**
     * Only Module payloads can be nav tabs; null or other payloads count as false.
     */
    private fun isNaviTabPayload(payload: BasePayload?): Boolean {
        return (payload as? Module)?.naviTab ?: false
    }

    /**
     * The top back-stack entry's name is used as the fragment tag. An empty back stack or any
     * other failure is caught and logged rather than thrown.
     */
    private fun refreshCurrentFragment() {
        try {
            supportFragmentManager.apply {
                val tag = getBackStackEntryAt(backStackEntryCount - 1).name
                val fragment = findFragmentByTag(tag)
                if (fragment is BaseNavigationFragment) {
                    fragment.onNavigationReset()
                }
            }
        } catch (t: Throwable) {
            AppLog.logException("BASE activity notify refreshing dailed: ", t)
        }
    }

    /**
     * Deeplinks are ignored in the splash or when a subclass disables them. A missing config or
     * data string returns before the subject is cleared, so the deeplink stays pending for a later
     * checkPendingDeeplink.
     */
    private fun handleDeeplink(deeplinkingEvent: DeeplinkData) {
        if (this is SplashActivity || !isDeeplinkEnabled()) return

        val config = ConfigsRepository.config.value
        val dataString = deeplinkingEvent.dataString

        if (config == null || dataString == null) return

        // Clear the deeplinking event once we take it.
        DeeplinkManager.instance.subject.onNext(DeeplinkData())

        // The module id is the third segment after splitting on "/" and dropping trailing empty
        // segments. Example: "a/b/c/" splits to a, b, c and an empty string; that is trimmed to a,
        // b, c, so the id is "c". Fewer than three segments give an empty id.
        val pathSegmentsString = dataString.split("/".toRegex())
        val pathSegments = pathSegmentsString.dropLastWhile { it.isEmpty() }
        val moduleId = if (pathSegments.size > 2) pathSegments[2] else ""

        // Look for the corresponding module.
        config.modules?.firstOrNull { moduleId == it.id }?.let { module ->
            if (isModuleEnabled(module)) {
                navigateToModule(module)
            }
        }
    }

    /**
     * The maintenance screen is the splash started by the launcher; inside the splash itself
     * nothing is started.
     */
    private fun openMaintenanceScreen() {
        if (this !is SplashActivity) {
            // Invoke the maintenance screen.
            Logger.logMessage("Open maintenance")
            AppController.launcher.startSplash(this)
        }
    }

    private fun trackNavigation(navigationEvent: NavigationEvent) {
        // Person details are not tracked here
        if (navigationEvent.navigationFragmentType != NavigationFragmentType.PERSON_DETAILS) {
            TrackingManager.onTrackEvent(
                ScreenTrackEvent(
                    navigationEvent = navigationEvent
                )
            )
        }
    }

    /**
     * If a fragment with the same tag exists, no new fragment is added. Instead NavigationStack is
     * popped down to the current event's type and the fragment back stack is popped to that entry.
     * Otherwise the container content is replaced and the back-stack entry gets the same name,
     * which onBackStackChanged later reads.
     */
    private fun showFragment(fragment: BaseNavigationFragment, naviTab: Boolean) {
        if (fragmentContainerId != 0) {
            val transition = createTransition(fragment, naviTab)
            transition?.let {
                it.duration = 300
                fragment.enterTransition = it
            }

            val transaction = supportFragmentManager.beginTransaction()
            val fragmentName = fragment.fragmentName

            if (supportFragmentManager.findFragmentByTag(fragmentName) != null) {
                navigationViewModel.navigationEvents.value?.let {
                    val currentFragmentType = it.navigationFragmentType
                    navigationStack.popUntil(currentFragmentType)
                }
                // Flag 0 pops only the entries above the most recent one with this name, leaving
                // that fragment on top.
                supportFragmentManager.popBackStackImmediate(fragmentName, 0)
            } else {
                transaction.replace(fragmentContainerId, fragment, fragmentName)
                transaction.addToBackStack(fragment.fragmentName)
                // commitAllowingStateLoss does not throw after onSaveInstanceState, at the cost of
                // possibly losing this transaction's state.
                transaction.commitAllowingStateLoss()
            }
        } else {
            throw RuntimeException("Developer Error: Please define fragment container")
        }
    }

    /**
     * Runs on every back-stack change, including pops from onBackPressed, keeping the header in
     * step with the top fragment.
     */
    private fun registerBackStackListener() {
        supportFragmentManager.addOnBackStackChangedListener {
            onBackStackChanged(this)
        }
    }

    /**
     * Observers
     */
    private fun observeViewModels() {
        authViewModel.appModeChange.observe(this) {
            onAppModeChangeEvent(this, it)
        }
        authViewModel.userDataLiveData.observe(this) {
            onUserModelUpdated(this, it)
        }
        // Despite its name, this LiveData carries DialogAction values, which are forwarded to
        // handleInfoDialogAction.
        authViewModel.navigationEvent.observe(this) { action ->
            onInfoDialogActionReceived(this, action)
        }
        authViewModel.logoutLiveData.observe(this) {
            navigateToFirstModuleIfGuest(this, it)
        }
        navigationViewModel.deepLinkEvents.observe(this) { event ->
            handleBranchDeeplink(this, event)
        }
        attachLifecycleHelper()
    }

    private fun attachLifecycleHelper() {
        lifecycleHelper?.run {
            subscribe2(this@BaseActivity)
        }
    }

    /**
     * Observed separately from observeViewModels, and before it in onCreate.
     */
    private fun observeNavigation() {
        navigationViewModel.navigationEvents.observe(this) { event ->
            onNavigationEvent(this, event)
        }
    }

    private fun onAppModeChanged() {
        checkAppStatus()
    }

    /**
     * The new event is compared with the current one by activity type, by NavigationStack's
     * current type (not the old event's type) and by module id. If all three match, the current
     * fragment is refreshed instead; two non-module events count as the same module because both
     * ids are null. A null event that does not match does nothing.
     */
    fun navigateTo(navigationEvent: NavigationEvent?) {
        val module = navigationEvent?.payload as? Module
        val activityType = navigationEvent?.navigationActivityType
        val fragmentType = navigationEvent?.navigationFragmentType

        val oldEvent = navigationViewModel.navigationEvents.value
        val oldModule = oldEvent?.payload as? Module
        val oldActivityType = oldEvent?.navigationActivityType
        val oldFragmentType = NavigationStack.currentType

        AppLog.logMessage("NAV EVENT: $oldActivityType $activityType ::: $oldFragmentType $fragmentType ::: ${oldModule?.id} ${module?.id}")
        // Same fragment/module: notify the current fragment instead of navigating again
        if (oldActivityType == activityType && oldFragmentType == fragmentType && oldModule?.id == module?.id) {
            AppLog.logMessage("BRANCH IO NOTIFY CURRENT FRAGMENT!!!!: $navigationEvent")
            // Side effect, set current person to the person of the new event
            navigationViewModel.navigationEvents.value?.person = navigationEvent?.person
            // Notify the current fragment about the new navigation event
            refreshCurrentFragment()
        } else if (navigationEvent != null) {
            AppLog.logMessage("BRANCH IO SET FILTER IN NAV EVENT NOT NULL!!!!: $navigationEvent")
            navigationViewModel.postNavigation(navigationEvent)
            // Passes the new fragment type to AuthViewModel after the event has been posted.
            setNavigationFilter(navigationEvent.navigationFragmentType)
        }
    }

    private fun setNavigationFilter(navigationFragmentType: NavigationFragmentType) {
        authViewModel.handleNavigationType(navigationFragmentType = navigationFragmentType)
    }

    /**
     * Helper
     */
    @CallSuper
    protected open fun logScreenTransition() {
        val fromType = navigationStack.currentType
        navigationStack.pop()
        val toType = navigationStack.currentType
        navigationStack.removeSplashEntry()
        Logger.logMessage("From screen: ${fromType?.name ?: ""} to screen: ${toType?.name ?: ""}")

        ViewUtils.hideKeyboard(this)
    }

    /**
     * Reads the subject's current value, so a deeplink that arrived before this activity existed
     * is still seen.
     */
    protected fun checkPendingDeeplink() {
        val deeplinkingEvent = DeeplinkManager.instance.subject.value

        Logger.logMessage("DEEPLINK: ${deeplinkingEvent?.dataString}")

        // A deeplink may still be pending, e.g. when the app was started from one.
        if (deeplinkingEvent?.dataString != null) {
            handleDeeplink(deeplinkingEvent)
        }
    }

    protected open fun handleInfoDialogAction(infoDialogAction: DialogAction?) {}

    /**
     * Order: header first, then push on NavigationStack, then Navigator builds the fragment. A
     * null fragment from Navigator is skipped, and the banner callback's non-null values drive
     * setLoadingVisible.
     */
    protected open fun handleNavigation(navigationEvent: NavigationEvent) {
        applyHeaderForFragmentType(navigationEvent.navigationFragmentType)
        val naviTab = isNaviTabPayload(navigationEvent.payload)
        navigationStack.push(navigationEvent, naviTab)
        Navigator.showFragment(
            activity = this,
            navigationFragmentType = navigationEvent.navigationFragmentType,
            payload = navigationEvent.payload,
            addFragmentAction = {
                it?.let { fragment ->
                    showFragment(fragment, naviTab)
                }
            },
            gaidBannerVisibility = {
                it?.let {
                    setLoadingVisible(it)
                }
            }
        )
    }

    protected open fun setLoadingVisible(show: Boolean) {}

    /**
     * Consulted only for deeplink events in handleBranchDeeplink; regular navigation events never
     * pass through it.
     */
    protected open fun interceptNavigation(navigationEvent: NavigationEvent): Boolean = false

    protected open fun isDeeplinkEnabled(): Boolean = true

    protected open fun isTeamChanged() = selectedTeamId != Cache.selectedTeamId

    fun navigateToModule(module: Module) {
        val navigationEvent = Navigator.createNavigationEvent(module)
        navigateTo(navigationEvent)
    }

    protected open fun updateHeaderUser(userModel: UserModel) {
        headerCustomView?.setUserModel(userModel)
    }

    /**
     * Getters
     */
    private val navigationStack: NavigationStack
        get() = NavigationStack

    /**
     * Falls back to FEED_PAGE when the stack has no current type.
     */
    protected val currentFragmentType: NavigationFragmentType
        get() = navigationStack.currentType ?: NavigationFragmentType.FEED_PAGE

    /**
     * Overrides
     */
    override fun onBackPressed() {
        // The fragment checked is the last one, or the first one if the last is not a
        // BaseNavigationFragment. A fullscreen fragment swallows the back press entirely.
        // Otherwise a nav-tab screen finishes, the stack is popped through logScreenTransition,
        // and with at most one back-stack entry the activity finishes. With more entries the
        // default pop runs, for example three entries become two, and onBackStackChanged updates
        // the header.
        val fullscreen = if (supportFragmentManager.fragments.isNotEmpty()) {
            val lastFragment = supportFragmentManager.fragments.last()
            val currentFragment =
                if (lastFragment !is BaseNavigationFragment) {
                    supportFragmentManager.fragments.first()
                } else {
                    lastFragment
                }
            if (currentFragment is BaseNavigationFragment) {
                currentFragment.isFullscreen()
            } else {
                false
            }
        } else {
            false
        }
        if (!fullscreen) {
            if (navigationStack.isCurrentInNavTab()) {
                finish()
            }
            logScreenTransition()

            if (supportFragmentManager.backStackEntryCount <= 1) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Views and listeners are initialized before any observer is registered, so headers and the
     * container exist when events arrive; pending navigation is replayed last, once everything is
     * wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (lifecycleHelper == null) {
            lifecycleHelper = AudioPlayerViewController()
        }

        lifecycleHelper?.run {
            // Each activity gets its own player controller, and the player view is set up as soon
            // as the activity is created.
            showPlayerView(this@BaseActivity, false, null)
        }

        initializeViews()
        initializeListeners()
        observeNavigation()

        registerBackStackListener()

        observeViewModels()

        restoredFromState = savedInstanceState != null

        // Send pending navigation events made while the app was still being set up
        with(AppController.launcher) {
            if (this.isInitialized() && requireApp().hasPendingNavigation()) {
                navigateTo(requireApp().takePendingNavigation())
            }
        }
    }

    override fun onDestroy() {
        // Disposing and clearing the controller lets onCreate of a new instance start from a fresh
        // one.
        lifecycleHelper?.run {
            dispose()
        }
        lifecycleHelper = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // With animations off, the exit animation is suppressed as well as the enter one set in
        // startActivityWithTransition.
        if (animateTransitions.not()) {
            overridePendingTransition(0, 0)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // onRefresh runs after onCreate has finished and restored state has been applied.
        onRefresh()
    }

    override fun onResume() {
        super.onResume()

        // A pending intent is handed to the auth redirect only when it carries a data URI, and is
        // cleared only in that case. A non-null callback argument means failure and shows a toast;
        // null records the current time as the last legal-documents check.
        val i = (applicationContext as AppController).pendingIntent
        if (i != null) {
            val uri = i.data
            if (uri != null) {
                authViewModel.handleAuthRedirect(uri) {
                    it?.run {
                        Toast.makeText(this@BaseActivity, "Login Failed", Toast.LENGTH_SHORT).show()
                    } ?: run {
                        PreferencesManager.setLastLegalDocumentsCheck(System.currentTimeMillis())
                    }
                }
                (applicationContext as AppController).pendingIntent = null
            }
        }

        lifecycleHelper?.run {
            resumeView()
        }

        // The Branch navigation is reset only when this activity allows feature tracking and the
        // feature config enables it.
        if (isFeatureTrackingEnabled && featuresConfig.isBranchIOEnabled()) {
            BranchHelper.instance.resetNavigation(navigationViewModel)
        }

        NoOpSubscriptionManager.reset()
        checkAppStatus()
        // The status bar is recolored only when the team changed since this activity last checked;
        // storing the id afterwards prevents recoloring on every resume.
        if (isTeamCheckEnabled && isTeamChanged()) {
            applyStatusBarColor()
            selectedTeamId = Cache.selectedTeamId
        }
    }
}
