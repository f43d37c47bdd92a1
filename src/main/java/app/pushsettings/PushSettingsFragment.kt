/*
 * Shows the push notification settings screen as a list driven by PushSettingsViewModel. Each
 * settings emission rebuilds the whole item list through PushItemFactory. The factory's three
 * callbacks pass topic, sound and all-actors toggles back to the view model. Each pushSound
 * emission only updates the sound rows already in the adapter. onResume reloads the settings,
 * which starts a new settings emission and rebuild.
 */
package app.pushsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.epg.AdFragment
import app.ext.networkClient
import de.rtl2apps.loveisland.R
import pushsettings.items.PushItemFactory
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.pushsettings.data.PushSettingsModel
import rtl2.whitelabel.core.pushsettings.data.PushSound
import rtl2.whitelabel.core.pushsettings.data.PushTopic
import rtl2.whitelabel.utils.ImageLoader

class PushSettingsFragment : AdFragment() {

    /**
     * The view model is created on first access, scoped to this fragment.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(PushSettingsViewModel::class.java) }

    /**
     * The adapter belongs to the fragment instance, not to its view, and onViewCreated attaches it
     * to each new RecyclerView.
     */
    private val adapter = PushSettingsAdapter()

    companion object {

        @JvmStatic
        fun newInstance(payload: Module) = PushSettingsFragment().apply {
            // The module payload is stored in the fragment's arguments.
            arguments = createPayloadBundle(payload)
        }
    }

    private fun bindSettings(settings: PushSettingsModel) {
        PushItemFactory.instance.buildItems(
            settings,
            { topic, isTopicSubscribed ->
                viewModel.setTopicSubscription(topic, isTopicSubscribed, getNavigationEvent())
                // Unsubscribing from a person topic also rebinds every actor switch row, so those
                // rows can show the changed subscription.
                if (topic.type == PushTopic.Type.PERSON_TOPIC && !isTopicSubscribed) {
                    adapter.notifyTopicsChanged()
                }
            },
            { pushSound, isSoundSubscribed ->
                viewModel.changePushSound(
                    pushSound,
                    isSoundSubscribed
                )
            },
            { allEnabled ->
                viewModel.setAllActorsEnabled(allEnabled)
            }).also {
            // The new list replaces the adapter's items on every settings emission.
            adapter.submitItems(
                it
            )
        }
    }

    override fun initDefaults() {
        // Both observers use the fragment itself as lifecycle owner, so they stay registered
        // across view recreation.
        viewModel.settings.observe(this) { observeSettings(it) }
        viewModel.pushSound.observe(this) { observeSound(it) }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_push_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.pushSettingsRecyclerView).layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.pushSettingsRecyclerView).adapter = adapter
        // The permission request starts after the list is set up, each time the view is created.
        requestNotificationPermission()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeSettings(settings: PushSettingsModel) {
        bindSettings(
            settings
        )
    }

    private fun observeSound(pushSound: PushSound) {
        adapter.updateSoundSelection(
            pushSound
        )
    }

    override fun getAnalyticsScreenName(): String {
        return "Push-Benachrichtigungen"
    }

    override fun onResume() {
        super.onResume()
        // Loading on every resume refreshes the settings each time the screen comes back to the
        // foreground.
        viewModel.loadPushSettings()
        ImageLoader.setBackgroundFromResource(
            view,
            networkClient.backgroundResId
        )
    }

}
