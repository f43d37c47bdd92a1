/*
 * Runs the splash screen's startup. loadConfig subscribes to the config request, records a splash
 * view if consent was shown, and resets the WelneLinState session without waiting for the config.
 * A loaded config starts a coroutine. When the device is connected, it prepares voting or checks
 * the logged-in user's scores, initializes the feed, start page, episode and clip repositories
 * from the config's modules, and sets up push notifications. It then waits three seconds and
 * publishes the config. A failed request sets errorLiveData to true at once, and no connection
 * does so after the same wait.
 */
package app.splash

import androidx.lifecycle.MutableLiveData
import analytics.TrackingManager
import app.auth.BaseViewModel
import app.ext.getAppController
import app.tracking.ScreenTimeViewEvent
import app.util.Toaster
import welnelin.WelneLinState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import rtl2.whitelabel.core.clips.ClipsRepository
import rtl2.whitelabel.core.common.NetworkError
import rtl2.whitelabel.core.config.ConfigModel
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.config.splashcampaigns.CampaignImage
import rtl2.whitelabel.core.config.splashcampaigns.CampaignsIntentService
import rtl2.whitelabel.core.episode.EpisodesRepository
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.pushsettings.PushSettingsRepository
import rtl2.whitelabel.core.scoring.ScoreRepository
import rtl2.whitelabel.core.start.StartPageRepository
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.utils.DeviceUtils
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.core.voting.VotingRepository
import rtl2.whitelabel.splash.SplashActivity
import rtl2.whitelabel.utils.NetworkUtils
import rtl2.whitelabel.utils.RxUtils.ioMain
import app.info.AppConfig

class SplashViewModel : BaseViewModel() {

    /**
     * Receives the config only after every startup step in launchStartupJob has run.
     */
    val configLiveData = MutableLiveData<ConfigModel>()
    val errorLiveData = MutableLiveData<Boolean>()

    /**
     * For each module type only the first matching module is used, and a null module list skips
     * everything except the episodes fallback.
     */
    private fun initFromConfig(config: ConfigModel) {

        config.modules
            ?.firstOrNull { it.moduleType == ModuleTypes.START_PAGE }
            ?.let { StartPageRepository.initFeed(it) }

        config.modules
            ?.firstOrNull { it.moduleType == ModuleTypes.FEED }
            ?.let { FeedRepository.initFeed(it) }

        // Stays false when there is no videos module or getEpisodesUrl returns null, and either
        // case leads to the fallback feed below.
        var isEpisodesRepoInitialized = false
        config.modules
            ?.firstOrNull { it.moduleType == ModuleTypes.VIDEOS }
            ?.let {
                EpisodesRepository.getEpisodesUrl(it)?.let {
                    initEpisodes(it)
                    isEpisodesRepoInitialized = true
                }
                // Here `it` is the videos module again, because the inner let's URL is out of
                // scope.
                it.clipFeedUrl?.let { clipFeedUrl -> ClipsRepository.init(clipFeedUrl) }
            }

        // Fall back to the EPG feed when no videos module provides an episodes URL
        if (!isEpisodesRepoInitialized) {
            initEpisodes("https://feed.example/api/feed/epg")
        }
    }

    /**
     * Debug builds ignore the given URL and always use AppConfig.baseUrl.
     */
    private fun initEpisodes(episodesUrl: String) {
        if (Toaster.isDebugBuild()) {
            EpisodesRepository.init(AppConfig.baseUrl)
        } else {
            EpisodesRepository.init(episodesUrl)
        }
    }

    private fun trackSplashView() {
        if (PreferencesManager.consentShown) {
            TrackingManager.onTrackEvent(
                ScreenTimeViewEvent("Splashscreen"))
        }
    }

    fun loadConfig() {
        val configRequest = ioMain(ConfigsRepository.getConfig())
            .subscribe(
                { config -> onConfigLoaded(config) },
                { error -> onConfigError(error) }
            )
        addDisposable(configRequest)

        // Tracking and the SDK reset run right after the request is subscribed, not after the
        // config arrives.
        trackSplashView()

        initSdks()
    }

    private fun onConfigLoaded(config: ConfigModel) {
        launchStartupJob(config)
    }

    private fun onConfigError(error: Throwable) {
        emitLD(errorLiveData, true)
    }

    fun chooseSplashImage(
        listDefaultSplashes: ArrayList<CampaignImage>
    ): CampaignImage? {
        // A missing height or width is passed to choosePortrait as 0.
        val size = DeviceUtils.getWindowHeightAndWidth(getAppController())
        return CampaignsIntentService.choosePortrait(
            size.first ?: 0,
            size.second ?: 0,
            listDefaultSplashes)
    }

    private fun initSdks() {
        WelneLinState.resetSession()
    }

    /**
     * onConfigLoaded discards the returned Job.
     */
    private fun launchStartupJob(config: ConfigModel): Job = launchWithTryCatch {

        if (NetworkUtils.isConnected()) {
            val votingModule = config.getModuleByType(ModuleTypes.VOTING)
            // A voting module takes precedence, so the score check runs only without one; a null
            // feedUrl becomes an empty string.
            if(votingModule != null) {
                VotingRepository.init(votingModule.feedUrl ?: "")
                VotingRepository.loadVotingOrRestartAppSuspend(SplashActivity::class.java)
            }
            else if(UserRepository.isUserLoggedIn()){
                val response = ScoreRepository.getScores()
                // A NetworkError from the score request logs the user out.
                if (response is NetworkError) {
                    UserRepository.logoutUser()
                }
            }

            // Both steps run before the delay, so observers of configLiveData see initialized
            // repositories and finished push setup.
            initFromConfig(config)

            setupPushNotifications()
            //Splash Delay
            delay(3000)
            emitLD(configLiveData, config)
        } else {
            //Splash Delay
            delay(3000)
            // Offline, the splash still waits three seconds before reporting the error.
            emitLD(errorLiveData, true)
        }
    }

    private suspend fun setupPushNotifications() {
        PushSettingsRepository.setupPushNotifications()
    }
}
