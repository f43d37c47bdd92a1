/*
 * Builds the flat list of recycler rows for the push settings screen from a PushSettingsModel.
 * buildItems emits rows in a fixed order: the main module row first, then each push section
 * followed by its sound rows when it is a sound section, then the all-actors switch and one row
 * per person, and a spacer last. Each row wraps its model data with the callback its view holder
 * invokes when a switch changes, and the factory keeps no state between calls.
 */
package pushsettings.items

import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.config.configinnerclasses.ControlSwitch
import rtl2.whitelabel.core.config.configinnerclasses.PushSection
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.pushsettings.data.PushSettingsModel
import rtl2.whitelabel.core.pushsettings.data.PushSound
import rtl2.whitelabel.core.pushsettings.data.PushTopic
import rtl2.whitelabel.core.utils.PreferencesManager

object PushItemFactory {

    /** The object itself, for callers that reach it as PushItemFactory.instance. */
    val instance: PushItemFactory get() = this

    fun buildItems(pushSettingsModule: PushSettingsModel,
                   interactionListener: ((PushTopic, Boolean) -> Unit)?,
                   soundsInteractionListener: ((PushSound, Boolean) -> Unit)?,
                   controllingAllActorsListener: ((Boolean) -> Unit)?): List<RecyclerItem<*>> {
        return mutableListOf<RecyclerItem<*>>().apply {
            add(createModuleItem(pushSettingsModule))

            pushSettingsModule.listOfPushSections?.forEach { section ->
                val topic = pushSettingsModule.listOfPushTopics?.firstOrNull {it.id == section.id.toString() } ?: PushTopic()
                add(createSectionItem(section, topic, interactionListener))
                if (section.isSoundSection()) {
                    section.sounds?.forEach { sound ->
                        add(createSoundItem(sound, soundsInteractionListener))
                    }
                }
            }

            val listOfPeople = pushSettingsModule.listOfPeople
            // The switch and person rows appear only when there is at least one person, so a model
            // with a switch but no people yields neither.
            if (!listOfPeople.isNullOrEmpty()) {
                pushSettingsModule.controllingAllActorsSwitch?.let {
                    add(createControllingSwitchItem(it, controllingAllActorsListener))
                }

                listOfPeople.forEach { person ->
                    val topic = pushSettingsModule.listOfPushTopics?.firstOrNull { it.id == person.slug }
                    add(createPersonItem(person, topic, interactionListener))
                }
            }

            // The spacer is always appended, even when there are no sections or people.
            add(ColorSpaceRvItem(10))
        }
    }

    private fun createModuleItem(pushSettingsModule: PushSettingsModel): RecyclerItem<*> {
        return PushSettingsMainSectionItem(pushSettingsModule)
    }

    private fun createSectionItem(section: PushSection, topic: PushTopic, interactionListener: ((PushTopic, Boolean) -> Unit)?): RecyclerItem<*> {
        return PushSectionItem(PushSettingsSectionData(topic, section, interactionListener))
    }

    private fun createControllingSwitchItem(controllingAllActorsSwitch: ControlSwitch, controllingAllActorsListener: ((Boolean) -> Unit)?): RecyclerItem<*> {
        // A null title becomes an empty string.
        return ActorsSwitchItem(ActorsSwitchData(
                title = controllingAllActorsSwitch.title ?: "",
                checked = controllingAllActorsSwitch.checked,
                notificationsEnabled = controllingAllActorsSwitch.notificationsEnabled,
                listener = controllingAllActorsListener
        ))
    }

    private fun createPersonItem(person: Person, topic: PushTopic?, interactionListener: ((PushTopic, Boolean) -> Unit)?): RecyclerItem<*> {
        return PushSettingsPersonItem(PersonItemPushSettings(person, topic, interactionListener))
    }

    private fun createSoundItem(pushSound: PushSound, interactionListener: ((PushSound, Boolean) -> Unit)?): RecyclerItem<*> {
        val selectedItem = PreferencesManager.getPushSound()
        // The stored sound is read again for each sound row, and a row counts as selected when its
        // id equals the stored sound's id.
        val selected = selectedItem?.id == pushSound.id
        return SoundItem(PushSettingsData(pushSound, selected, interactionListener))
    }
}
