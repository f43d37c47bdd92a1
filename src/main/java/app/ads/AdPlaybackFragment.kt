/*
 * Shows a full-screen ad playback screen that waits on the play-state stream for the configured ad
 * type and closes itself once the ad ends or turns out to be unavailable. After the view is
 * created, it looks up the tracker. On the next pass of the UI queue, it subscribes to the
 * registry's play-state subject, and that subscription lasts until onDestroyView disposes it. The
 * finished flag is set when playback ends, and it decides whether isFullscreen reports false on
 * the ad type's finished subject.
 */
package app.ads

import android.widget.Toast
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.auth.BaseNavigationFragment
import app.databinding.ProgressBinding
import app.util.Logger
import de.rtl2apps.loveisland.R
import io.reactivex.disposables.Disposable
import rtl.whitelabel.ads.StoreAdTracker
import rtl2.whitelabel.ads.trackers.AdTrackerBase
import rtl2.whitelabel.core.getFeaturesConfig
import rtl2.whitelabel.utils.RxUtils
import rtl2.whitelabel.utils.ViewUtils

class AdPlaybackFragment : BaseNavigationFragment() {

    private lateinit var binding: ProgressBinding
    private var adTracker: AdTrackerBase? = null
    private var finished: Boolean = false
    private var playStateDisposable: Disposable? = null

    companion object {

        fun newInstance(): AdPlaybackFragment {
            return AdPlaybackFragment()
        }

        /**
         * Only AD_NOT_AVAILABLE and END_PLAYING end the screen, and every other state is ignored.
         * An unavailable ad also shows a short toast. finished is set before the back press, so
         * the fragment already counts the ad as done when it leaves.
         */
        private fun onPlayStateChanged(fragment: AdPlaybackFragment, adPlayState: PlaybackState) {
            val isFinishedPlaying =
                adPlayState == PlaybackState.AD_NOT_AVAILABLE || adPlayState == PlaybackState.END_PLAYING
            if (isFinishedPlaying) {
                if (adPlayState == PlaybackState.AD_NOT_AVAILABLE) {
                    Toast.makeText(
                        fragment.context,
                        fragment.getString(R.string.voting_ad_not_available),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                fragment.finished = true
                Logger.logDebug("GOOGLE ADS FINISHED PLAYING triggering back press ${fragment.activity}")
                fragment.activity?.onBackPressed()
            }
        }

        private fun onPlayStateError(e: Throwable) {
            Logger.logException("Listen of adPlayState failed: ", e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ads, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxUtils.dispose(playStateDisposable)
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        ViewUtils.hideKeyboard(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A registered tracker that is not an AdTrackerBase yields null here, which is the same
        // result as having no tracker at all.
        adTracker = AdTrackerRegistry.getTracker(getAdType()) as? AdTrackerBase

        if (adTracker == null) {
            activity?.finish()
        }

        // Playback setup is queued on the root view's message queue, so it runs after
        // onViewCreated has returned.
        binding.root.post {
            initPlayback()
        }
    }

    override fun isFullscreen(): Boolean {
        // Reports false on the finished subject only when the play-state stream never signalled an
        // end.
        if (!finished) {
            AdTrackerRegistry.getFinishedSubject(getAdType())?.onNext(false)
        }

        fragmentManager?.popBackStackImmediate()
        return super.isFullscreen()
    }

    /**
     * Inits the playback of the ad
     */
    private fun initPlayback() {
        val usePlayStateApi = adTracker is StoreAdTracker

        subscribeToPlayState()
    }

    private fun subscribeToPlayState() {
        // Drops any earlier subscription first, so a repeated call never leaves two listeners. A
        // BehaviorSubject hands a new subscriber its latest state at once, so an end emitted
        // before this point still closes the screen. If no subject is registered for the ad type,
        // nothing is subscribed.
        RxUtils.dispose(playStateDisposable)
        val playStateSubject = AdTrackerRegistry.getPlayStateSubject(getAdType())
        Logger.logDebug("GOOGLE ADS playStateSubject available $playStateSubject")
        playStateSubject?.subscribe(
            { state ->
                onPlayStateChanged(this, state)
            },
            { e -> onPlayStateError(e) }
        )?.apply {
            playStateDisposable = this
        }
    }


    private fun getAdType() = getFeaturesConfig().adType

    val viewCache24 = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache24.clear()
    }
}
