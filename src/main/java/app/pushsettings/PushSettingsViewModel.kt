/*
 * Backs a push-notification settings screen: it loads settings from PushSettingsRepository into
 * LiveData, applies topic subscriptions and a notification sound, and reports changes to
 * TrackingManager. Subscription changes pass through updateTopicSubscription, which calls the
 * repository, mirrors the new enabled flag into the cached settings model and then sends tracking
 * events. Person toggles reload the settings, flip that person's topic and publish a person/active
 * pair. Sound changes preview the sound with a MediaPlayer owned by this ViewModel, which is
 * released on replacement and in onCleared, then store and emit the choice.
 */
package app.pushsettings

import app.util.emitLiveData
import analytics.TrackingManager
import android.media.MediaPlayer
import app.auth.BaseViewModel
import app.ext.getAppController
import app.ext.launchSafely
import app.util.Toaster.createLiveData
import app.navigation.NavigationEvent
import app.notification.SoundResolver
import app.tracking.PushSoundTrackEvent
import app.tracking.PushSubscriptionEvent
import app.tracking.SubscriptionStateEvent
import app.tracking.SubscriptionTrackEvent
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.pushsettings.PushSettingsRepository
import rtl2.whitelabel.core.pushsettings.data.PushSettingsModel
import rtl2.whitelabel.core.pushsettings.data.PushSound
import rtl2.whitelabel.core.pushsettings.data.PushTopic
import rtl2.whitelabel.core.pushsettings.storage.PushSettingsStorage
import rtl2.whitelabel.core.utils.PreferencesManager

class PushSettingsViewModel : BaseViewModel() {

    // region Live Data

    val settings = createLiveData<PushSettingsModel>()
    /**
     * Pairs a person with whether their topic has both notificationsEnabled and enabled set.
     */
    val personState = createLiveData<Pair<Person, Boolean>>()
    /**
     * Receives a default PushSound when the sound is cleared, so observers never get null.
     */
    val pushSound = createLiveData<PushSound>()

    // endregion

    // region members

    private var mediaPlayer: MediaPlayer? = null

    // endregion

    suspend private fun updateTopicSubscription(pushTopic: PushTopic, enable: Boolean, currentNavigationEvent: NavigationEvent) {
        if (enable) {
            PushSettingsRepository.subscribeToTopic(pushTopic)
        } else {
            PushSettingsRepository.unSubscribeFromTopic(pushTopic)
            // Turning off a person topic also resets every actor's state; with no settings loaded
            // the method returns here, so the cached flag and tracking are skipped.
            if (pushTopic.type == PushTopic.Type.PERSON_TOPIC) {
                settings.value?.let { settingsValue ->
                    PushSettingsRepository.setAllActorsStateChanged(false, settingsValue)
                } ?: return
            }
        }
        // Changes the cached model in place without re-emitting it, so settings observers are not
        // notified; the topic is matched by id.
        settings.value?.listOfPushTopics?.firstOrNull({ it.id == pushTopic.id })?.enabled = enable

        trackTopicChange(pushTopic, enable, currentNavigationEvent)
    }

    private fun trackTopicChange(pushTopic: PushTopic, enable: Boolean, currentNavigationEvent: NavigationEvent) {
        // Only person topics, and section topics whose topic string the repository lists as
        // tracked, produce events; other changes are silent.
        if (pushTopic.type == PushTopic.Type.PERSON_TOPIC ||
                (pushTopic.type == PushTopic.Type.SECTION_TOPIC && PushSettingsRepository.getTrackedPushSections().contains(pushTopic.topic))) {
            // Section topics report their topic string and person topics their id; a null value is
            // sent as an empty string.
            val topic = if (pushTopic.type == PushTopic.Type.SECTION_TOPIC) {
                pushTopic.topic
            } else {
                pushTopic.id
            }

            TrackingManager.onTrackEvent(PushSubscriptionEvent(topic
                    ?: "", enable, currentNavigationEvent, PushSettingsStorage.arePushNotificationsEnabled(), false, pushTopic.type))

            TrackingManager.onTrackEvent(SubscriptionTrackEvent(topic
                    ?: "", enable, false, pushTopic.type, countMatchingTopics({ it.type == PushTopic.Type.PERSON_TOPIC && it.enabled }), countMatchingTopics()))
        }
    }

    suspend private fun findSectionTopic(settingsModel: PushSettingsModel, sectionId: String, description: String) {
        settingsModel.listOfPushTopics?.filter({ it.type != PushTopic.Type.PERSON_TOPIC })
                ?.firstOrNull({ it.topic == sectionId })
    }

    suspend private fun collectPersonTopics(settingsModel: PushSettingsModel) {
        settingsModel.listOfPushTopics?.filter { it.type == PushTopic.Type.PERSON_TOPIC }
    }

    /**
     * The default filter counts every person topic; the result is 0 when no settings or topic list
     * are loaded.
     */
    private fun countMatchingTopics(withFilter: (PushTopic) -> Boolean = { it.type == PushTopic.Type.PERSON_TOPIC }) = settings.value?.listOfPushTopics?.filter(withFilter)?.count()
            ?: 0

    fun changePushSound(sound: PushSound, checked: Boolean) {
        // Unchecking maps to null, which skips the preview, stores no sound and emits a blank
        // PushSound.
        val newSound: PushSound? = if (checked) sound else null
        newSound?.let {
            SoundResolver.getSoundUri(it, getAppController())?.let {
                // The previous player is released before a new one is created, so only one preview
                // plays; if no URI resolves, the old player is kept.
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer.create(getAppController(), it)
                mediaPlayer?.start()
            }
        }
        // Tracking gets the passed sound and flag even when the stored sound becomes null.
        reportSoundChange(sound, checked)

        launchSafely {
            PreferencesManager.setPushSound(newSound)
            emitLiveData(pushSound, newSound ?: PushSound())
        }
    }

    private fun reportSoundChange(pushSound: PushSound, enabled: Boolean) {
        TrackingManager.onTrackEvent(PushSoundTrackEvent(pushSound, enabled))
    }

    /**
     * Releasing here stops a preview player from outliving the ViewModel.
     */
    override fun onCleared() {
        mediaPlayer?.release()
        mediaPlayer = null
        super.onCleared()
    }

    private fun publishPersonState(person: Person, pushTopic: PushTopic) {
        emitLiveData(personState, Pair(person, pushTopic.notificationsEnabled && pushTopic.enabled))
    }

    fun refreshPersonState(person: Person) {
        launchSafely {
            publishPersonState(person, PushSettingsRepository.getPushTopicForPerson(person))
        }
    }

    fun loadPushSettings() {
        launchSafely {
            val response = PushSettingsRepository.getPushSettings()
            // A failed response or null data leaves every LiveData unchanged.
            if (response !is SuccessResponse) return@launchSafely
            val settingsModel = response.data ?: return@launchSafely

            findSectionTopic(settingsModel, "all", "push subscription highlights")
            findSectionTopic(settingsModel, "episode_start", "push subscription episode start")

            collectPersonTopics(settingsModel)

            emitLiveData(this@PushSettingsViewModel.settings, settingsModel)

            val notificationsEnabledState = PushSettingsRepository.arePushNotificationsEnabled()

            // The stored sound gets the current system notification flag written into it; without
            // one, a default sound carries that flag.
            val pushSoundLocal = PreferencesManager.getPushSound()?.apply {
                notificationsEnabled = notificationsEnabledState
            } ?: PushSound(notificationsEnabled = notificationsEnabledState)

            emitLiveData(pushSound, pushSoundLocal)
        }
    }

    fun setAllActorsEnabled(enabled: Boolean) {
        launchSafely {
            // Sent before the null check, with 0 people when settings are absent, so it is tracked
            // even when nothing changes.
            TrackingManager.onTrackEvent(SubscriptionStateEvent(enabled, settings.value?.listOfPeople?.size ?: 0))

            settings.value?.let {
                PushSettingsRepository.setAllActorsStateChanged(enabled, it)
                // loadPushSettings starts its own coroutine, so this reload is not awaited.
                loadPushSettings()
            } ?: return@launchSafely
        }
    }

    fun togglePersonSubscription(person: Person, currentNavigationEvent: NavigationEvent) {
        launchSafely {
            // This reload also runs in its own coroutine; the toggle reads the person's topic
            // straight from the repository instead.
            loadPushSettings()
            var pushTopic = PushSettingsRepository.getPushTopicForPerson(person)
            updateTopicSubscription(pushTopic, !pushTopic.enabled, currentNavigationEvent)
            // Fetched again so the published state reflects the repository after the update.
            pushTopic = PushSettingsRepository.getPushTopicForPerson(person)
            publishPersonState(person, pushTopic)
        }
    }

    fun setTopicSubscription(pushTopic: PushTopic, enable: Boolean, currentNavigationEvent: NavigationEvent) {
        launchSafely {
            updateTopicSubscription(pushTopic, enable, currentNavigationEvent)
        }
    }
}
