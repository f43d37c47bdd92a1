package app.voting

import analytics.TrackingManager
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import app.auth.BaseViewModel
import app.epg.ModuleListDiffCallback
import app.ext.getFormattedString
import app.ext.getString as getString2
import app.ext.repeatWithDelay
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.tracking.PushSubscriptionEvent
import app.util.Logger.logDebug
import app.util.Logger.logException
import app.util.Logger.logInfo
import app.util.emitLiveData
import de.rtl2apps.loveisland.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import rtl2.whitelabel.core.config.ConfigModel
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.config.configinnerclasses.VotingButtonVisibility
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.pushsettings.PushSettingsRepository
import rtl2.whitelabel.core.pushsettings.data.PushTopic
import rtl2.whitelabel.core.pushsettings.storage.PushSettingsStorage
import rtl2.whitelabel.core.utils.AdUtils
import rtl2.whitelabel.core.utils.DateUtils
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.core.voting.VotingRepository
import rtl2.whitelabel.core.voting.data.VotingDeeplinkState
import rtl2.whitelabel.splash.SplashActivity
import rtl2.whitelabel.utils.RxUtils.ioMain

/**
 * Holds the voting screen's state. Config updates arrive in init and pass through diffModules.
 * Voting status is refreshed by reloadVoting, which runs from a repeating poll (startVotingPoll)
 * and from a one-shot timer aimed at the next voting start. Results reach the UI only through the
 * LiveData fields.
 */
class VotingViewModel : BaseViewModel() {

    /**
     * Job of the repeating poll; startVotingPoll treats a non-null job that is not cancelled as a
     * running poll and does not launch a second one.
     */
    private var pollingJob: Job? = null
    /**
     * Pending one-shot reload for the next voting start; each poll cycle cancels it before
     * scheduling a new one.
     */
    private var timerJob: Job? = null

    /**
     * Last accepted config; replaced only when diffModules reports a module change, and read for
     * the button visibility and the polling interval.
     */
    val configLiveData = MutableLiveData<ConfigModel>()
    private val errorLiveData = MutableLiveData<Boolean>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val votingActiveLiveData = MutableLiveData<Boolean>()
    val adTrackingLimitLiveData = MutableLiveData<Boolean>()
    /**
     * Pulsing is true only when button visibility is ALWAYS, voting is active and the user has not
     * finished the last voting.
     */
    val pulsingLiveData = MutableLiveData<Boolean>()
    val deeplinkStateLiveData = MutableLiveData<VotingDeeplinkState>()

    /**
     * Time of the last voting reload, used to shorten the first delay when polling is started again
     */
    private var lastPollTime: Long = 0L

    /**
     * Set by setVisible and combined with the ad-tracking limit in refreshAdTrackingLimit.
     */
    private var isVisible = false

    /**
     * These defaults make isVotingActive return false until the first reload completes.
     */
    init {
        loadingLiveData.value = false
        votingActiveLiveData.value = false

        // Each new config is mapped to a (changed, config) pair; the subscription is handed to
        // addDisposable.
        val disposable = ioMain(
            ConfigsRepository.config.map { newConfigModel -> diffModules(newConfigModel) }
        ).subscribe({ diffModelInfo ->
            logDebug("CONfig data should be reloaded: ${diffModelInfo.first}")

            // Configs whose module list did not change are dropped, so configLiveData observers
            // are not notified again for them.
            if (diffModelInfo.first) {
                configLiveData.value = diffModelInfo.second
            }

        }, { throwable ->
            logException("CONFIGS-> loaiding on main activity error", throwable)
            errorLiveData.value = true
        })
        addDisposable(disposable)
    }


    /**
     * Returns the changed flag together with the new config. With no current config, as on the
     * first emission, the flag stays true. Otherwise it comes from the diff callback's isChanged
     * after DiffUtil has run.
     */
    private fun diffModules(newConfigModel: ConfigModel): Pair<Boolean, ConfigModel> {
        var dataForCompareWasChanged = true

        logDebug("COnfig live data observing on thread: ${Thread.currentThread().name}")

        //if the new config has no modules, an empty list is used
        val newModules = newConfigModel.modules ?: ArrayList()

        //here we compare the old and new modules to check if the config has to be reloaded
        val oldModules = configLiveData.value?.modules

        if (oldModules != null) {
            val modulesDiff = ModuleListDiffCallback(oldModules, newModules)
            val result = DiffUtil.calculateDiff(modulesDiff)
            // isChanged is read from this same callback right after dispatch, so it reflects the
            // updates this diff reported.
            result.dispatchUpdatesTo(modulesDiff)

            dataForCompareWasChanged = modulesDiff.isChanged
        }
        return Pair(dataForCompareWasChanged, newConfigModel)
    }

    /**
     * A voting counts as active only when the repository returns a SuccessResponse. The active
     * state and the matching pulse are emitted, then the reload time is recorded for
     * startVotingPoll.
     */
    private suspend fun reloadVoting() {
        logInfo("RELOAD VOTING FROM WEB")
        VotingRepository.loadVotingOrRestartAppSuspend(SplashActivity::class.java)
            .also { result ->
                val isVotingActive = result is SuccessResponse
                votingActiveLiveData.emitLiveData(isVotingActive)
                updateVotingPulse(isVotingActive)
            }
        // Set only after the load returns, so a call that throws leaves the previous time in
        // place.
        lastPollTime = System.currentTimeMillis()
    }

    /**
     * Pulsing is requested only with visibility ALWAYS; then the result is the inverse of
     * userFinishedLastVoting. For example, ALWAYS with an active voting the user already finished
     * emits false, and any other visibility emits false.
     */
    fun updateVotingPulse(pulsing: Boolean) {
        val shouldPulse =
            getVotingButtonVisibility() == VotingButtonVisibility.ALWAYS && pulsing
        pulsingLiveData.emitLiveData(
            if (shouldPulse) !VotingRepository.userFinishedLastVoting() else shouldPulse)
    }

    /**
     * Returns "" when no last voting exists. Otherwise the label chosen for a voting older than 14
     * days takes precedence; after that, an alternative title with or without times, then the
     * default title with or without times.
     */
    fun getVotingStatusText(): String {
        val votingData = VotingRepository.getLastVoting() ?: return ""

        val formattedVotingDate =
            DateUtils.getDateFormatted(votingData.startTimeInMillis, "dd.MM.yyyy")
        val formattedVotingStartHours =
            DateUtils.getDateFormatted(votingData.startTimeInMillis, "HH:mm")
        val formattedVotingEndHours =
            DateUtils.getDateFormatted(votingData.endTimeInMillis, "HH:mm")

        val hideVotingInactiveTime = votingData.hideVotingInactiveTime()
        val alternativeVotingTitle = votingData.alternativeVotingTitle

        //check if last voting data is older then two weeks
        val showVotingIsInvalidLabel =
            System.currentTimeMillis() > (votingData.startTimeInMillis + TimeUnit.DAYS.toMillis(
                14L
            ))

        val alternativeExists =
            !alternativeVotingTitle.isNullOrBlank()

        return if (showVotingIsInvalidLabel) {
            getString2(R.string.voting_inactive_last_voting_14_days_ago_title)
        } else if (alternativeExists) {

            // The !! here is covered by alternativeExists, which requires a non-blank title.
            if (hideVotingInactiveTime)
                getFormattedString(
                    R.string.voting_inactive_state_dialog_alternative_no_time,
                    alternativeVotingTitle!!,
                    formattedVotingDate
                )
            else
                getFormattedString(
                    R.string.voting_inactive_state_dialog_title_alternative_with_time,
                    alternativeVotingTitle!!,
                    formattedVotingDate,
                    formattedVotingStartHours,
                    formattedVotingEndHours
                )

        } else {

            if (hideVotingInactiveTime)
                getFormattedString(
                    R.string.voting_inactive_state_dialog_title_no_voting_name_no_time,
                    formattedVotingDate
                )
            else
                getFormattedString(
                    R.string.voting_inactive_state_dialog_title,
                    formattedVotingDate,
                    formattedVotingStartHours,
                    formattedVotingEndHours
                )

        }
    }

    /**
     * Clearing lastPollTime makes the next startVotingPoll reload at once instead of waiting out
     * the rest of the interval.
     */
    fun resetVoting() {
        logInfo("RESET VOTING")
        lastPollTime = 0L
        votingActiveLiveData.value = false
    }

    /**
     * The ad-tracking flag depends on visibility, so it is recomputed on every change.
     */
    fun setVisible(value: Boolean) {
        isVisible = value
        refreshAdTrackingLimit()
    }

    /**
     * Only the poll job is cancelled here; the pulse is forced off directly rather than through a
     * reload.
     */
    fun stopVotingPoll() {
        logInfo("VOTING POLL stop")
        pollingJob?.cancel()
        updateVotingPulse(false)
    }

    override fun onCleared() {
        pollingJob?.cancel()

        super.onCleared()
    }

    /**
     * Schedules one reload 3 seconds after the next voting start. Nothing is scheduled when no
     * start time is known or it has already passed. Example: a start 60 000 ms from now gives a
     * delay of 63 000 ms.
     */
    private fun launchNextVotingTimer() = launchWithTryCatch(this) {
        // The inner job is stored so a later poll cycle can cancel this pending reload.
        timerJob = launch {
            val startTimerForNextVoting = VotingRepository.nextAvailableVotingStartTime
            logDebug("VOTING NEXT startTimerForNextVoting: $startTimerForNextVoting")

            if (startTimerForNextVoting == null) return@launch

            // Epoch milliseconds, compared directly with the repository's start time.
            val currentTime: Long = DateTime.now(DateTimeZone.UTC).millis
            if (currentTime >= startTimerForNextVoting)
                return@launch

            val timeToStartNextVoting = (startTimerForNextVoting - currentTime) + TimeUnit.SECONDS.toMillis(3)

            delay(timeToStartNextVoting)

            reloadVoting()
        }
    }

    /**
     * Reloads first so the decision uses fresh state. An active voting navigates to it. Otherwise
     * DEFAULT visibility shows the default popup and any other visibility shows the extended one.
     */
    fun checkVotingDeeplink() = launchWithTryCatch(this) {
        reloadVoting()
        if (isVotingActive()) {
            deeplinkStateLiveData.emitLiveData(VotingDeeplinkState.NAVIGATE_TO_VOTING)
        } else {
            if (getVotingButtonVisibility() == VotingButtonVisibility.DEFAULT) {
                deeplinkStateLiveData.emitLiveData(VotingDeeplinkState.SHOW_DEFAULT_POPUP)
            } else {
                deeplinkStateLiveData.emitLiveData(VotingDeeplinkState.SHOW_EXTENDED_POPUP)
            }
        }
    }

    /**
     * Posts the flag with postValue from Dispatchers.IO. It is true only while visible and with
     * limit-ad-tracking enabled; missing advertising info counts as false.
     */
    fun refreshAdTrackingLimit() {
        GlobalScope.launch(Dispatchers.IO) {
            adTrackingLimitLiveData.postValue(getIsVisibleValue() && AdUtils.getAdvertisingIdClientInfo()?.isLimitAdTrackingEnabled == true)
        }
    }

    fun refreshVotingPulse() {
        updateVotingPulse(isVotingActive())
    }

    fun getIsVisibleValue(): Boolean {
        return isVisible
    }

    /**
     * Falls back to DEFAULT when there is no config, no VOTING module or no visibility value.
     */
    fun getVotingButtonVisibility(): VotingButtonVisibility {
        return configLiveData.value?.getModuleByType(ModuleTypes.VOTING)?.votingButtonVisibility
            ?: VotingButtonVisibility.DEFAULT
    }

    fun isVotingActive(): Boolean {
        return votingActiveLiveData.value ?: false
    }

    /**
     * Refreshes the pulse from the current state, then starts a poll only if none is running; a
     * null job or a cancelled one passes the check.
     */
    fun startVotingPoll() = launchWithTryCatch(this) {
        updateVotingPulse(isVotingActive())
        if (pollingJob?.isCancelled == false) {
            logInfo("VOTING POLLING IN PROGRESS RETURNING")
            return@launchWithTryCatch
        }

        logInfo("VOTING POLLING START")
        pollingJob = launch {
            // Uses the accepted config first, then the repository's current config, then the
            // default interval.
            val pollingTime = (configLiveData.value ?: ConfigsRepository.config.value)
                ?.getVotingPollingTime() ?: ConfigModel.DEFAULT_VOTING_POLL_TIME

            // wait only for the rest of the polling interval since the last reload
            var delayTime = 0L
            // A lastPollTime of 0 (never polled, or after resetVoting) means no wait. Example:
            // with a 60 000 ms interval, a reload 45 000 ms ago gives a 15 000 ms wait, and one 70
            // 000 ms ago gives 0.
            if (lastPollTime != 0L) {
                val polledTimeRemaining =
                    pollingTime - (System.currentTimeMillis() - lastPollTime)

                delayTime = if (polledTimeRemaining < 0) 0L else polledTimeRemaining
            }

            delay(delayTime)
            // Each cycle reloads and then replaces the pending next-voting timer, but only when a
            // next start time is known.
            repeatWithDelay(pollingTime, this) {
                logInfo("VOTING POLLING ...")
                reloadVoting()
                // Cancelled first so the previous timer cannot fire alongside a new one.
                timerJob?.cancel()
                if (VotingRepository.nextAvailableVotingStartTime != null) {
                    launchNextVotingTimer()
                }
            }
        }
    }

    /**
     * Does nothing when neither the forced value nor the push-enabled state changed since the last
     * stored run. After a successful settings fetch it handles the tracked topics and stores both
     * current values; after a failed fetch nothing is stored, so the next call tries again.
     */
    fun syncPushSubscriptions(currentNavigationType: NavigationFragmentType) = launchWithTryCatch(this) {
        val isForced = featuresConfig.pushForcedValue()
        val isPushEnabled = PushSettingsStorage.arePushNotificationsEnabled()
        val wasStateNotChanged = (PreferencesManager.getLastPushSettingsEnabledStateTracked() == isPushEnabled)
        val isForcedStateNotChanged = (PreferencesManager.getLastPushForced() == isForced)

        // If no change happened between last two triggers there if no reason to do a sync at this moment
        if (isForcedStateNotChanged && wasStateNotChanged)
            return@launchWithTryCatch

        val response = PushSettingsRepository.getPushSettings()
        if (response is SuccessResponse) {
            val trackedTopics = response.data?.listOfPushTopics?.filter {  pushTopic ->
                PushSettingsRepository.getTrackedPushSections().contains(pushTopic.topic)
            }

            // An event is tracked for a force subscription (subscribed true) or when push has just
            // become disabled (subscribed false). Example: forced value unchanged and push
            // switched off gives one unsubscribed event per tracked topic.
            trackedTopics?.forEach { pushTopic ->
                val wasForceSubscribed = if (isForcedStateNotChanged.not() && isForced.isNotEmpty()) {
                    PushSettingsRepository.subscribeToTopic(pushTopic)
                    true
                } else false

                if (wasForceSubscribed || (isPushEnabled.not() && wasStateNotChanged.not())) {
                    notifyTopic(navigationType = currentNavigationType, topic = pushTopic, subscribed = wasForceSubscribed)
                }
            }

            // Stored only after a successful fetch, which makes these the baseline for the next
            // comparison.
            PreferencesManager.setLastPushForced(isForced)
            PreferencesManager.setLastPushSettingsEnabledStateTracked(isPushEnabled)
        }
    }

    /**
     * Reports the change for the MAIN activity and the given fragment. A missing topic slug
     * becomes "", the enabled flag is read fresh from storage, and isFromProfile is always true.
     */
    private fun notifyTopic(navigationType: NavigationFragmentType, topic: PushTopic, subscribed: Boolean)  {
        TrackingManager.onTrackEvent(
            PushSubscriptionEvent(
                slug = topic.topic ?: "",
                subscribed = subscribed,
                currentNavigationEvent = NavigationEvent(
                    navigationActivityType = NavigationActivityType.MAIN,
                    navigationFragmentType = navigationType
                ),
                enabledInSettings = PushSettingsStorage.arePushNotificationsEnabled(),
                isFromProfile = true,
                topicType = topic.type
            )
        )
    }

}
