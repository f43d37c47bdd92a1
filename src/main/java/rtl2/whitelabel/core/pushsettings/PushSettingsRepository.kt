/*
 * builds the push settings screen model by merging the people feed, the push-settings module
 * config and the per-topic state kept in storage, then keeps topic subscriptions in step with that
 * state. getPushSettings is the entry point: it filters the people, creates section topics and
 * then person topics from storage, and masks each topic with the global notifications switch.
 * setupPushNotifications reuses that model to replay the stored all actors state and resubscribe
 * enabled topics. toggleTopicSubscription is the one path that calls the subscription service and
 * writes the new state back to storage, so every subscribe or unsubscribe also updates storage.
 */
package rtl2.whitelabel.core.pushsettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.config.configinnerclasses.PushConfigs
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.pushsettings.controller.MobileServicesTopicSubscription
import rtl2.whitelabel.core.pushsettings.controller.TopicSubscription
import rtl2.whitelabel.core.pushsettings.data.PushSettingsModel
import rtl2.whitelabel.core.pushsettings.data.PushTopic
import rtl2.whitelabel.core.pushsettings.storage.PushSettingsInterface
import rtl2.whitelabel.core.pushsettings.storage.PushSettingsStorage
import rtl2.whitelabel.core.utils.PreferencesManager

/**
 * this object exposes the push settings of this app
 * and handles the subscriptions to the push topics
 */
object PushSettingsRepository {
    /**
     * all stored topic state and the global notifications switch are read and written through this
     * storage.
     */
    private val storageService: PushSettingsInterface by lazy {
        PushSettingsStorage
    }
    private val notificationsTopicSubscription: TopicSubscription by lazy {
        MobileServicesTopicSubscription
    }

    /**
     * builds the push settings model from the people feed and the push configs;
     * a response is returned even if the people could not be loaded
     */
    suspend fun getPushSettings(): GenericResponse<PushSettingsModel> {
        val peopleResponse = FeedRepository.getPeople()
        // people is null when the feed call fails or returns no list, and null then yields no
        // person topics; persons without a name or with an excluded slug are dropped.
        val people = if (peopleResponse is SuccessResponse &&
            peopleResponse.data is List<*>
        ) {
            peopleResponse.data
                .filter {
                    !it.name.isNullOrEmpty() &&
                        doesSlugFit(it.slug.orEmpty())
                }
        } else {
            null
        }

        val pushConfigs = getPushConfigs()
        val pushSettingsModel = PushSettingsModel(
            title = pushConfigs.title.orEmpty(),
            prefix = getPushesPrefix(pushConfigs),
            settingsTitle = pushConfigs.settingsTitle,
            settingsLink = pushConfigs.settingsLink,
            listOfPushTopics = arrayListOf(),
            listOfPushSections = pushConfigs.sections,
            listOfPeople = people,
            controllingAllActorsSwitch = pushConfigs.sections?.firstOrNull {
                it.showControlAllSwitch()
            }?.controllingAllActorsSwitch
        )

        // section topics are added before person topics, so the list keeps that order.
        pushSettingsModel.listOfPushTopics?.addAll(loadSubPushTopics(pushConfigs))
        pushSettingsModel.listOfPushTopics?.addAll(loadPeoplePushTopics(people, getPushesPrefix(pushConfigs)))

        val arePushNotificationsEnabled = arePushNotificationsEnabled()
        pushSettingsModel.listOfPushTopics?.forEach {
            // a topic stored as enabled shows as disabled while notifications are globally off,
            // e.g. stored true and global false gives false; notificationsEnabled mirrors the
            // global flag on each topic.
            it.enabled = arePushNotificationsEnabled && it.enabled
            it.notificationsEnabled = arePushNotificationsEnabled
        }

        pushSettingsModel.listOfPushSections?.forEach { section ->
            if (section.isSoundSection()) {
                section.sounds?.forEach {
                    it.notificationsEnabled = arePushNotificationsEnabled
                }
            }
        }

        pushSettingsModel.controllingAllActorsSwitch?.notificationsEnabled = arePushNotificationsEnabled
        // the checked state comes from preferences, not from the config.
        pushSettingsModel.controllingAllActorsSwitch?.checked = PreferencesManager.getPushSettingsAllActorsChecked()

        return SuccessResponse(pushSettingsModel)
    }

    /**
     * loads the stored state for one person under the current config prefix and sets
     * notificationsEnabled from the global switch.
     */
    fun getPushTopicForPerson(person: Person): PushTopic =
        storageService.loadPushTopicForPerson(
            person.slug.orEmpty(),
            getPushesPrefix(getPushConfigs())
        ).apply {
            notificationsEnabled = arePushNotificationsEnabled()
        }

    /**
     * applies the stored all actors state and subscribes to the
     * push topics that are enabled in the stored push settings
     */
    suspend fun setupPushNotifications(): GenericResponse<Boolean> {
        val pushSettingsResponse = getPushSettings()
        val pushSettingsData =
            if (pushSettingsResponse is SuccessResponse &&
                pushSettingsResponse.data is PushSettingsModel
            ) {
                pushSettingsResponse.data
            } else {
                // a non-success or non-model response ends setup with a success wrapping false,
                // without touching any subscription.
                return SuccessResponse(false)
            }

        val pushSettingsAllActorsChecked = PreferencesManager.getPushSettingsAllActorsChecked()
        // stores the same checked value again and, when it is true and notifications are on,
        // subscribes every person topic.
        setAllActorsStateChanged(pushSettingsAllActorsChecked, pushSettingsData)

        // with notifications globally off, no topic is subscribed here.
        if (arePushNotificationsEnabled()) {
            subscribeToTopics(pushSettingsData)
        }

        return SuccessResponse(true)
    }

    private fun loadPeoplePushTopics(people: List<Person>?, pushesTopicPrefix: String): List<PushTopic> {
        val pushTopicsForPeople = arrayListOf<PushTopic>()
        people?.forEach { person ->
            pushTopicsForPeople.add(storageService.loadPushTopicForPerson(
                person.slug.orEmpty(), pushesTopicPrefix))
        }
        return pushTopicsForPeople
    }

    /**
     * returns false only for these two slugs, which keeps them out of the people list.
     */
    private fun doesSlugFit(slug: String): Boolean =
        slug != "love-island" && slug != "ganze-folgen"

    private fun loadSubPushTopics(pushConfigs: PushConfigs): List<PushTopic> =
        arrayListOf<PushTopic>().apply {
            pushConfigs.sections?.filter {
                // only sections with showSwitch true and a non-empty topic produce a topic, keyed
                // by the section id.
                it.showSwitch == true && !it.pushTopic.isNullOrEmpty()
            }?.forEach {
                add(
                    storageService.loadSectionPushTopic(
                    it.id, it.pushTopic.orEmpty()))
            }
        }

    private fun subscribeToTopics(pushSettingsModel: PushSettingsModel) {
        val pushTopics = pushSettingsModel.listOfPushTopics ?: arrayListOf()
        val prefix = getPushesPrefix(getPushConfigs())
        pushTopics
            .filter { !it.topic.isNullOrEmpty() }
            .forEach {
                    if (it.topic == null) return@forEach

                    // the enabled state is read again from storage instead of the model, whose
                    // flags were masked by the global switch; section ids must be numeric because
                    // toInt is used.
                    val enabled = when (it.type) {
                        PushTopic.Type.PERSON_TOPIC -> storageService.loadPushTopicForPerson(
                            it.id,
                            prefix
                        ).enabled
                        PushTopic.Type.SECTION_TOPIC -> storageService.loadSectionPushTopic(
                            it.id.toInt(),
                            it.topic!!
                        ).enabled
                    }

                    // disabled topics are only skipped, not unsubscribed.
                    if (enabled) {
                        subscribeToTopic(it)
                    }
                }
    }

    private fun toggleTopicSubscription(pushTopic: PushTopic, enabled: Boolean) {
        // a topic without a name returns here, so neither the service nor storage changes.
        val topic = pushTopic.topic ?: return
        if (enabled) {
            notificationsTopicSubscription.subscribeToTopic(topic)
        } else {
            notificationsTopicSubscription.unsubscribeFromTopic(topic)
        }

        // storage is written after the service call; any other type only changes the subscription.
        when (pushTopic.type) {
            PushTopic.Type.SECTION_TOPIC ->
                storageService.setSectionPushTopic(
                    pushTopic.id.toInt(),
                    topic,
                    enabled
                )
            PushTopic.Type.PERSON_TOPIC -> {
                storageService.setPushTopicForPerson(
                    personSlug = pushTopic.id,
                    pushesTopicPrefix = getPushesPrefix(getPushConfigs()),
                    enabled = enabled
                )
            }
            else -> {
            }
        }
    }

    /**
     * the config prefix wins, then the model prefix, then "channel_"; e.g. a null config prefix
     * and a model prefix "x_" give "x_".
     */
    private fun getPushesPrefix(
        pushConfigs: PushConfigs? = null,
        pushSettingsModel: PushSettingsModel? = null
    ) =
        pushConfigs?.pushesPersonTopicPrefix ?: pushSettingsModel?.prefix ?: "channel_"

    /**
     * a missing push-settings module gives a default PushConfigs, so callers always get an object.
     */
    private fun getPushConfigs(): PushConfigs =
        ConfigsRepository.getModuleByType(ModuleTypes.PUSH_SETTINGS)?.pushConfigs
            ?: PushConfigs()

    fun arePushNotificationsEnabled(): Boolean =
        storageService.arePushNotificationsEnabled()

    /**
     * these are the push sections that are tracked
     */
    fun getTrackedPushSections(): List<String> = listOf("all", "episode_start")

    /**
     * here we have our logic which defines what will happen when we change
     * the all actors toggle
     * if the toggle is being turned on, then we need to enable the push topics of all actors
     */
    suspend fun setAllActorsStateChanged(checked: Boolean, pushModel: PushSettingsModel) = withContext(Dispatchers.IO) {
        // the preference is saved first, even when notifications are off.
        PreferencesManager.setPushSettingsAllActorsChecked(checked)

        if (checked && arePushNotificationsEnabled()) {
            // turning the toggle off unsubscribes nothing here; only person topics are subscribed
            // when it is on.
            pushModel.listOfPushTopics?.asSequence()
                ?.filter { it.type == PushTopic.Type.PERSON_TOPIC }
                ?.forEach { topic ->
                    subscribeToTopic(topic)
                }
        }
    }

    /**
     * subscribes through the service and stores the topic as enabled.
     */
    fun subscribeToTopic(it: PushTopic) {
        toggleTopicSubscription(it, true)
    }

    /**
     * unsubscribes through the service and stores the topic as disabled.
     */
    fun unSubscribeFromTopic(it: PushTopic) {
        toggleTopicSubscription(it, false)
    }
}
