/*
 * Bootstraps the Android application process and serves as its global access point. onCreate
 * stores the singleton first, then installs a crash handler, initializes core, ads, secure
 * preferences, subscriptions and tracking, and subscribes to the config and user-data streams.
 * Each config emission updates the tracking preference and recomputes appMode, whose setter
 * publishes old/new pairs on appModeSubject. The companion holds the lateinit instance, lazily
 * built theme defaults, shared subjects and startSplash, which relaunches the task at
 * SplashActivity. Anything that reaches the instance must run after onCreate has assigned it.
 */
package rtl2.whitelabel

import analytics.TrackingInit
import analytics.TrackingManager
import analytics.TrackingSetupProperties
import app.navigation.NavigationEvent
import app.notification.NotificationChannelHelper
import app.splash3.SplashImages
import app.tracking.SimpleEvent
import app.ext.isNotNullOrEmpty
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import app.splash2.SplashConfig
import welnelin.WelneLinState
import theme.ButtonStyleDefaults
import theme.SizeDefaults
import theme.ViewDefaults
import app.theme.BottomNavColors
import app.theme.ArticleTeaserStyle
import app.theme.TintTarget
import com.prashantsolanki.secureprefmanager.SecurePrefManagerInit
import de.rtl2apps.loveisland.R
import deeplink.DeeplinkManager
import io.ixvalor.androidads.AdaAds
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationManagementActivity
import rtl.whitelabel.ads.MobileAdsImplementation
import rtl2.whitelabel.core.branchio.net.BranchIOService
import rtl2.whitelabel.core.config.AppModeChangeEvent
import rtl2.whitelabel.core.config.AppModeHandler
import rtl2.whitelabel.core.config.ConfigModel
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.interactive.actions.UserAction
import rtl2.whitelabel.core.scoring.ScoreRepository
import rtl2.whitelabel.core.sso.AuthStateManager
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.user.data.UserModel
import rtl2.whitelabel.core.utils.AdUtils
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.core.utils.loge
import rtl2.whitelabel.core.CoreController
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.splash.SplashActivity
import rtl2.whitelabel.utils.BackgroundManager
import rtl2.whitelabel.utils.Logger.logMessage
import settings.CoreSettings
import subscription.NoOpSubscriptionManager

class AppController : Application(), TrackingSetupProperties {

    enum class AppMode {
        NORMAL,
        MAINTENANCE,
        FORCE_UPDATE
    }

    /**
     * The setter logs every assignment but publishes only a real change: moving NORMAL to
     * MAINTENANCE emits an event carrying (NORMAL, MAINTENANCE), while assigning MAINTENANCE again
     * only logs.
     */
    var appMode: AppMode = AppMode.NORMAL
        set(value) {
            logMessage("CONFIG MODEL -> setAppMode: $value")
            if (field != value) {
                val oldMode = field
                field = value
                emitAppModeChange(oldAppMode = oldMode, newAppMode = value)
            }
        }

    /**
     * Holds one navigation event until takePendingNavigation consumes it; setPendingNavigation
     * overwrites any event not yet taken.
     */
    private var pendingNavigation: NavigationEvent? = null

    /**
     * Cleared once a SplashActivity is created, so a later AuthorizationManagementActivity does
     * not start the splash again.
     */
    private var firstLaunch = true

    // user data
    private var dataJob: Job? = null


    override val appId = "de.rtl2apps.loveisland"

    override val appName = "3.0.12"

    override val isDebug = false

    /**
     * Resolved from resources on every read rather than cached.
     */
    override val partnerId get() = getString(R.string.ga_trackingId)

    /**
     * Filled with the intent of each AuthorizationManagementActivity as it is created, whether or
     * not the splash is started.
     */
    var pendingIntent: Intent? = null


    //region | Override functions

    override fun onCreate() {
        // Assigned before super.onCreate and before any other startup step, because requireApp,
        // getInstance and the lateinit accessors would otherwise throw.
        instance = this
        super.onCreate()
        // Installed before the rest of initialization, so later failures on any thread also pass
        // through it.
        installExceptionHandler()

        // Called with a Context here, before the no-argument getInstance calls further down and in
        // refreshAuthState.
        AuthStateManager.getInstance(this)

        // The callback handed to core restarts the app at the splash screen through startSplash.
        CoreController.init(this, CoreSettings) {
            startSplash(requireApp())
        }

        // The try covers only the synchronous calls; launch returns at once, so an exception
        // inside the ads coroutine is not caught by this block. A caught throwable is logged and
        // startup continues.
        try {
            if (featuresConfig.isAdsEnabled)
                GlobalScope.launch(Dispatchers.IO) {
                    MobileAdsImplementation.initialise(requireApp())
                }
            NotificationChannelHelper.deleteOfflineChannel(this)
        } catch (e: Throwable) {
            loge("Exception thrown: ", e)
        }
        ScoreRepository.init(R.string.toast_points_added)
        registerActivityLifecycleCallbacks(DeeplinkManager.instance)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Only two activity types matter: an authorization activity records its intent and
                // may open the splash, and a splash activity marks that the first launch is over.
                when (activity) {
                    // If App started with new AuthSession
                    is AuthorizationManagementActivity -> {
                        pendingIntent = activity.intent

                        if (firstLaunch) {
                            startSplash(this@AppController)
                        }
                    }
                    is SplashActivity -> firstLaunch = false
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }
        })

        // Turns on encryption for the secure preference store.
        SecurePrefManagerInit.Initializer(this)
            .useEncryption(true)
            .initialize()

        NoOpSubscriptionManager.initialize(this)
        AdUtils.initAdvertisingId()
        AdaAds.adsInterface.enableConsentManager()

        // Handles the App background / foreground observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(BackgroundManager)

        // With no access token on the current auth state, the user is logged out on an IO
        // coroutine; a token that is present leaves the session as it is.
        when (AuthStateManager.getInstance().current.accessToken == null) {
            true -> GlobalScope.launch(Dispatchers.IO) { UserRepository.logoutUser(false) }
        }

        observeConfig()
        initAnalytics()
        observeUserData()
        checkCameraPermission()
        WelneLinState.resetSession()

    }

    private fun installExceptionHandler() {
        // The earlier handler is kept so that unrelated throwables still reach it; when there was
        // none, the throwable is rethrown from the handler instead.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            // Only a session without the required client is handled; everything else crashes as usual
            if (throwable.message != "Session doesn't have required client" &&
                throwable.cause?.message != "Session doesn't have required client"
            ) {
                previousHandler?.uncaughtException(thread, throwable) ?: throw throwable
                return@setDefaultUncaughtExceptionHandler
            }
            // Order matters: track, log the user out, then swap in a fresh AuthState. Only the
            // thrown exception's message and its direct cause are compared; a deeper cause is
            // passed to the previous handler.
            loge("AuthorizationException", throwable)
            GlobalScope.launchWithTryCatch {
                TrackingManager.onTrackEvent(SimpleEvent())
                UserRepository.logoutUser(false)
                refreshAuthState()
            }
        }
    }


    //endregion

    //region Activity navigation

    fun hasPendingNavigation(): Boolean {
        // Checks without consuming; takePendingNavigation is what clears the event.
        return pendingNavigation != null
    }

    //endregion

    //region | Settings AppMode

    private fun emitAppModeChange(oldAppMode: AppMode, newAppMode: AppMode) {
        // appModeSubject is a BehaviorSubject, so a subscriber that arrives later still receives
        // the most recent change.
        appModeSubject.onNext(AppModeChangeEvent(oldAppMode, newAppMode))
    }

    private fun applyConfigMode(configModel: ConfigModel) {
        // Force update is checked first, so a config below the minimum client version that is also
        // in maintenance yields FORCE_UPDATE. Both blocking modes set the companion flag to true;
        // NORMAL leaves it unchanged.
        val mode = when {
            AppModeHandler.shouldForceUpdate(configModel.minClientVersion, "3.0.12") -> {
                setForceUpdateFlag(true)
                AppMode.FORCE_UPDATE
            }
            configModel.isMaintenanceMode() -> {
                setForceUpdateFlag(true)
                AppMode.MAINTENANCE
            }
            else -> AppMode.NORMAL
        }
        this.appMode = mode
    }

    @SuppressLint("CheckResult")
        private fun observeConfig() {
        // Observed on the main thread, so the appMode setter and its event emission always run
        // there. The disposable is not kept, so the subscription stays alive as long as the source
        // does.
        ConfigsRepository.config
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                applyTrackingConfig(it)
                this.applyConfigMode(it)
            }, {
                loge("Config observing in AppController error: ", it)
            })
    }

    @SuppressLint("CheckResult")
        private fun observeUserData() {
        // Saved login data is read from preferences on IO and pushed into the repository; dataJob
        // keeps a handle to that work.
        dataJob = GlobalScope.launch(Dispatchers.IO) {
            UserRepository.setUserModel(PreferencesManager.getLoginDataFromPrefs())
        }

        // Both subscription and delivery happen on the main thread.
        UserRepository.userDataBS
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { modifiedData: UserModel? ->

                TrackingManager.listeners.forEach {
                }
            }
    }

    /**
     * Stores the config's tracking flag and passes the resulting preference on to tracking.
     * @param configModel config model of the config
     */
    private fun applyTrackingConfig(configModel: ConfigModel) =
        PreferencesManager.run {
            // A missing sourcePoint, or its enabled value, counts as false; the flag is then read
            // back from preferences so tracking follows the stored value.
            setTrackingEnabled(configModel.sourcePoint?.enabled ?: false)
            TrackingManager.trackingEnabled = isTrackingEnabled()
        }

    private fun initAnalytics() {
        // Passes this object as the setup properties, so tracking reads appId, appName, isDebug
        // and partnerId from the overrides above.
        TrackingInit.setup(context = this, trackingSetupProperties = this)
    }

    private fun checkCameraPermission() {
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
    }

    fun takePendingNavigation(): NavigationEvent? {
        // Reads the current event and clears the field, so a second call returns null until
        // setPendingNavigation runs again.
        val pendingNavigation = pendingNavigation
        this@AppController.pendingNavigation = null
        return pendingNavigation
    }

    fun setPendingNavigation(pendingNavigationEvent: NavigationEvent) {
        this@AppController.pendingNavigation = pendingNavigationEvent
    }

    //endregion

    //region | Companion object

    companion object AppLauncher {
        private lateinit var instance: AppController

        /**
         * Runs on the main thread. A new AuthState reuses the current service configuration when
         * there is one and is otherwise empty; the last registration response is carried over, so
         * the client registration survives while the tokens are dropped. The result of replace is
         * returned.
         */
        private suspend fun refreshAuthState(): AuthState = withContext(Dispatchers.Main) {
            val currentState = AuthStateManager.getInstance().current
            val newAuthState = currentState.authorizationServiceConfiguration?.run {
                AuthState(this)
            } ?: AuthState()

            currentState.lastRegistrationResponse?.let {
                newAuthState.update(it)
            }

            AuthStateManager.getInstance().replace(newAuthState)
        }

        /** Triggers when [AppModeChangeEvent] occurs */
        val appModeSubject: BehaviorSubject<AppModeChangeEvent> = BehaviorSubject.create()

        private var forceUpdateFlag: Boolean = false

        @JvmStatic
        fun setForceUpdateFlag(wasInBlockingAppMode: Boolean) {
            // Only the two blocking branches of applyConfigMode call this, each time with true.
            this.forceUpdateFlag = wasInBlockingAppMode
        }

        /**
         * Each default is created once, on first read; Kotlin's lazy is synchronized by default.
         */
        private val serviceLazy = lazy { ViewDefaults() }

        private val repositoryLazy = lazy { SizeDefaults() }

        private val storeLazy = lazy { SplashImages() }

        private val coreServiceLazy = lazy { ButtonStyleDefaults() }

        /**
         * The splash images object served through its SplashConfig type and built on first access.
         */
        val deviceInfo: SplashConfig get() = storeLazy.value

        /**
         * Stays false until onCreate has assigned the instance, so callers can check before using
         * getInstance.
         */
        fun isInitialized(): Boolean = this::instance.isInitialized

        // The forms in which callers reach this companion and the app instance.
        val launcher: AppLauncher get() = this
        @JvmStatic
        fun getInstance(): AppController = instance
        @JvmStatic
        fun getAppInstance(): AppController = instance
        @JvmStatic
        fun getContext(): Context = instance
        fun getAppContext(): Context = instance
        fun getAppState(): AppController = instance
        fun isRunning(): Boolean = isInitialized()
        /**
         * Each of these getters returns the same lazily created object as its matching property
         * below.
         */
        fun getArticleTeaserStyle(): ArticleTeaserStyle = serviceLocator
        fun getBottomNavColors(): BottomNavColors = sessionManager
        fun getSplashConfig(): SplashConfig = deviceInfo
        fun getTintTarget(): TintTarget = networkMonitor
        @JvmStatic
        fun userActionSubject(): BehaviorSubject<UserAction> = userActionSubject


        //region | Service locators

        /** Lazy loaded when needed */
        val serviceLocator: ArticleTeaserStyle
            get() = coreServiceLazy.value


        val sessionManager: BottomNavColors get() = repositoryLazy.value


        val networkMonitor: TintTarget
            get() = serviceLazy.value


        /**
         * Returns the same subject as userActionSubject and userActionSubject(); all three share
         * one stream.
         */
        @JvmStatic
        val userActionStream: BehaviorSubject<UserAction> get() = userActionSubject

        val userActionSubject: BehaviorSubject<UserAction> = BehaviorSubject.create()

        @JvmStatic
        fun requireApp(): AppController {
            return instance
        }


        @JvmStatic
        @JvmOverloads
        fun restartApp(context: Context?) {
            // Equivalent to startSplash without a deep link.
            startSplash(context)
        }

        @JvmStatic
        @JvmOverloads
        fun startSplash(context: Context?, branchIOLink: String? = null) {
            // CLEAR_TASK with NEW_TASK leaves the splash as the only activity in a fresh task;
            // NEW_TASK is also what allows starting from a non-activity context. A null context
            // falls back to the application instance.
            val splashIntent = Intent(context, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }.also {
                // Only a non-empty link clears the recorded clicked deep links and attaches the
                // link together with the force-new-session extra.
                if (branchIOLink.isNotNullOrEmpty()) {
                    BranchIOService.clickedDeepLinks.clear()
                    it.putExtra("branch", branchIOLink)
                    it.putExtra("branch_force_new_session", true)
                }
            }
            (context ?: requireApp()).startActivity(splashIntent)
        }

        //endregion
    }

    //endregion

}
