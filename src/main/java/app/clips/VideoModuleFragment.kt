/*
 * Hosts a two-tab video screen that swaps either a clips list or an episodes list into one child
 * placeholder. A tab click sends a tracking event, shows the matching child fragment and leaves
 * that tab as the only activated one. Both tabs are built from one shared Module payload. Its ad
 * config and feed URL are overwritten for the chosen tab just before the child fragment is
 * created, and the episodes feed URL depends on the stored EPG A/B variant.
 */
package app.clips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import analytics.TrackingManager
import app.auth.BaseNavigationFragment
import app.auth.ResourceIds
import app.epg.AdFragment
import app.ext.showChildFragment
import app.tracking.NameTrackEvent
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.feed.data.EPGABTest
import rtl2.whitelabel.core.utils.PreferencesManager

class VideoModuleFragment : AdFragment() {

    /**
     * If getPayload yields null, a Module made with its no-argument constructor is used instead.
     */
    private val payload: Module by lazy { getPayload(Module::class.java) ?: Module::class.java.newInstance() }

    // Variant B of the EPG A/B test uses the alternative episode feed.
    private fun Module.selectEpisodeFeedUrl(): String? {
        // Only variant B picks the alternative URL, and every other value falls back to
        // episodeFeedUrl.
        return when (PreferencesManager.getEPGAB()) {
            EPGABTest.B -> episodeFeedAlternativeUrl
            else -> episodeFeedUrl
        }
    }

    private fun selectTab(view: View) {
        // Every child of the tab container is deactivated first, so the passed view is left as the
        // only activated one among them.
        val childCount = requireView().findViewById<ConstraintLayout>(ResourceIds.videoModuleTabs).childCount
        for (i in 0 until childCount) {
            requireView().findViewById<ConstraintLayout>(ResourceIds.videoModuleTabs).getChildAt(i).isActivated =
                false
        }
        view.isActivated = true
    }

    private fun setTabClickListeners() {
        requireView().findViewById<AppCompatTextView>(ResourceIds.videoModuleClips).setOnClickListener {
            onClipsTabClicked(it)
        }
        requireView().findViewById<AppCompatTextView>(ResourceIds.videoModuleEpisodes).setOnClickListener {
            onEpisodesTabClicked(it)
        }
    }

    private fun onClipsTabClicked(view: View) {
        TrackingManager.onTrackEvent(NameTrackEvent("Clips"))
        showClips()
        selectTab(view)
    }

    private fun onEpisodesTabClicked(view: View) {
        TrackingManager.onTrackEvent(NameTrackEvent("Folgen"))
        showEpisodes()
        selectTab(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The initial tab is chosen only on first creation, and a restored state shows no child
        // and marks no tab here. Click listeners are attached in both cases.
        if (savedInstanceState == null) {
            if (module.openClips) {
                showClips()
                selectTab(requireView().findViewById(ResourceIds.videoModuleClips))
            } else {
                showEpisodes()
                selectTab(requireView().findViewById(ResourceIds.videoModuleEpisodes))
            }
        }
        setTabClickListeners()
    }

    private fun showFragment(fragmentTag: String, createFragmentAction: () -> Fragment) {
        showChildFragment(
            fragmentTag = fragmentTag,
            fragmentPlaceholderId = R.id.videoFragmentPlaceholder,
            createFragmentAction = createFragmentAction
        )
    }

    private fun showClips() {
        // The payload object is shared with the episodes tab, so adsConfig and feedUrl are set
        // inside the lambda right before newInstance. The fields keep the values of whichever tab
        // last ran its lambda.
        showFragment("CLIPS_TAG") {
            payload.adsConfig = payload.clipAdsConfig
            payload.feedUrl = payload.clipFeedUrl
            ClipsFragment.newInstance(payload)
        }
    }

    private fun showEpisodes() {
        showFragment("EPISODES_TAG") {
            payload.adsConfig = payload.episodeAdsConfig
            payload.feedUrl = payload.selectEpisodeFeedUrl()
            EpisodesFragment.newInstance(payload)
        }
    }

    override fun onNavigationReset() {
        // Only the first child fragment receives the reset, and only when it is a
        // BaseNavigationFragment. Otherwise nothing happens.
        val navFragment = childFragmentManager.fragments.firstOrNull() as? BaseNavigationFragment
        navFragment?.onNavigationReset()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video_module, container, false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(payload: Module) =
            VideoModuleFragment().apply {
                // The payload is stored in the fragment arguments through createPayloadBundle.
                arguments = createPayloadBundle(payload)
            }
    }
}
