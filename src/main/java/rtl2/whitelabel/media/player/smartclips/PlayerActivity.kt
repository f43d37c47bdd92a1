/*
 * Hosts a full-screen player that plays content with ad breaks through PlayerViewModel. onCreate
 * inflates the layout, passes the player view and two friendly obstructions to the view model, and
 * observes status and finish events that close the activity. onStart binds the seek bar to
 * playback times and sends taps on the video surface to the click-through flow. Each onResume
 * re-enters full screen and starts or resumes playback with a fixed source and an ad break built
 * from static VideoPlayerFragment fields. Back, exit and error paths set flags on the shared
 * PlayingStateMachine.
 */
package rtl2.whitelabel.media.player.smartclips

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.iab.omid.library.smartcliptv.adsession.FriendlyObstructionPurpose
import de.rtl2apps.loveisland.R
import app.dialog.AdClickthroughDialog
import app.ext.getScreenSize as screenSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.player.video.PlayingStateMachine
import app.player.video.VideoPlayerFragment
import rtl2.whitelabel.ads.trackers.ScConfigs
import rtl2.whitelabel.ads.trackers.sc.ScAdUrlProvider
import rtl2.whitelabel.core.SCAdConfig
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.utils.DeviceUtils
import rtl2.whitelabel.utils.CommonUtils
import rtl2.whitelabel.utils.ViewUtils
import tv.zenvotor.smartclientcore.interfaces.AdBreak
import tv.zenvotor.smartclientcore.interfaces.ContentSource
import tv.zenvotor.smartclientcore.interfaces.FriendlyObstruction

class PlayerActivity : AppCompatActivity() {

    private val viewModel: PlayerViewModel by viewModels()
    /**
     * Built lazily on first use, which is the first buildAdBreak call from onResume.
     */
    private val adConfig: ScConfigs by lazy { SCAdConfig() }

    private var playerView: StyledPlayerView? = null
    private var positionSeekBar: SeekBar? = null
    private var advertisingTextView: TextView? = null

    /**
     * Called from the click-through dialog to continue playback.
     */
    private fun resumePlayback() {
        setFullScreen(true)
        viewModel.resumeAd()
    }

    private suspend fun openUrl() {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.clickThroughUrl().toString()))
        )
    }

    private fun exitPlayer() {
        // Sets the same flag as onBackPressed; the flag is then set a second time when
        // onBackPressed runs.
        PlayingStateMachine.isInitialized = true
        onBackPressed()
    }

    private fun handleError(it: String?) {
        Log.e("", "error: $it")

        // Only an empty string is ignored, so a null status also marks the player released and
        // closes the activity.
        if (it != "") {
            PlayingStateMachine.isReleased = true
            finish()
        }
    }

    private fun handleFinished(it: Boolean?) {
        if (it == true) {
            finish()
        }
    }

    private fun updateSeekBar(map: Map<String, Any?>) {
        // A missing key falls back to 0, so for example currentPosition 5000 with no duration
        // gives progress 5000 against max 0.
        val playbackPosition = map["currentPosition"] as Long? ?: 0L
        val duration = map["duration"] as Long? ?: 0L
        positionSeekBar?.apply {
            max = duration.toInt()
            progress = playbackPosition.toInt()
        }
    }

    private fun setFullScreen(new: Boolean) {
        if (new) ViewUtils.enterFullScreen(this) else ViewUtils.exitFullScreen(this)
    }

    override fun onBackPressed() {
        PlayingStateMachine.isInitialized = true
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen(true)
        val inflater = LayoutInflater.from(this)
        // The views must be found before initialize, because the non-null assertions there throw
        // if any id is missing from the layout.
        val player = inflater.inflate(R.layout.activity_player, null)
        setContentView(player)

        playerView = player.findViewById(R.id.playerView)
        positionSeekBar = player.findViewById(R.id.position_seekbar)
        advertisingTextView = player.findViewById(R.id.advertisingTextView)

        // The seek bar and advertising label are registered as friendly obstructions, so the ad
        // measurement SDK knows these views overlay the video on purpose.
        viewModel.initialize(
            playerView!!, listOf(
                FriendlyObstruction(positionSeekBar!!, FriendlyObstructionPurpose.VIDEO_CONTROLS),
                FriendlyObstruction(advertisingTextView!!, FriendlyObstructionPurpose.OTHER)
            )
        )

        viewModel.status.observe(this, ::handleError)
        viewModel.finishedEvents().observe(this, ::handleFinished)
    }

    public override fun onPause() {
        // Saves state before super.onPause, while the player is still in its resumed state.
        viewModel.savePlayerState()
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        setFullScreen(true)
        // Runs on every resume, so a new ad break, and possibly a new code, is built each time the
        // activity returns to the foreground.
        viewModel.startOrResume(lifecycleScope, defaultSource, buildAdBreak())
    }

    override fun onStart() {
        super.onStart()
        viewModel.playbackTimes.observe(this) { playerEvents ->
            updateSeekBar(playerEvents)
        }

        playerView?.videoSurfaceView?.setOnClickListener { onVideoSurfaceClick(it) }
    }

    private fun onVideoSurfaceClick(view: View?) {
        // The dialog is shown only when fragment state is not yet saved, so a tap that lands after
        // onSaveInstanceState shows nothing.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.handleClickThrough {
                val dialog = AdClickthroughDialog({ openUrl() }, { resumePlayback() }, { exitPlayer() })
                if (!supportFragmentManager.isStateSaved) {
                    dialog.show(supportFragmentManager, "clickthrough")
                }
            }
        }
    }

    fun buildAdBreak(): AdBreak<String> {

        val position = VideoPlayerFragment.startPositionSeconds

        val adPosition = VideoPlayerFragment.adPosition

        val videoSize = screenSize()

        val provider = ScAdUrlProvider()

        // A new code is generated once per playback part
        if (VideoPlayerFragment.startPartIndex != VideoPlayerFragment.adPartIndex) {
            val user = if (UserRepository.isUserLoggedIn()) UserRepository.getUserId() else DeviceUtils.getSecureId()
            VideoPlayerFragment.pendingCode = CommonUtils.md5("${SystemClock.elapsedRealtime()}$user")
            VideoPlayerFragment.adPartIndex = VideoPlayerFragment.startPartIndex
        }

        // adPosition must be set before this call, because the non-null assertion throws if it is
        // null.
        val adsUrl = provider.getAdsUrlNew(
            adConfig,
            videoSize.width,
            videoSize.height,
            position,
            adPosition!!,
            VideoPlayerFragment.pendingCode
        )
        return AdBreak(adsUrl)
    }

    companion object {
        private val defaultSource = ContentSource(
            "https://storage.googleapis.com/exoplayer-test-media-0/BigBuckBunny_320x180.mp4",
            0.0
        )
    }
}
