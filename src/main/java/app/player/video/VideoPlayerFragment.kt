/*
 * Plays a video payload full screen and reports analytics while it plays. Lifecycle callbacks
 * register LiveData observers and Rx subscriptions. Player position ticks drive progress tracking,
 * marker checks and mid-roll checks. Wrapper playing-state events and ad-tracker events become new
 * states through setPlayerState, and the state observer reacts to each one: ad states launch
 * PlayerActivity, episode states select a part, and end of playlist closes the player. Companion
 * fields carry the part index, position and ad position across to PlayerActivity and are reset in
 * onDestroy.
 */
package app.player.video

import app.ads.AdTracker.AdPosition2
import app.ads.PlaybackState as AdPlaybackState
import app.ads.AdTrackerRegistry
import analytics2.AnalyticsEvent
import analytics2.ContentCompletedEvent
import analytics2.EpisodeTrackingKey
import analytics2.PauseEvent
import analytics2.PlayEvent
import analytics2.PlayingEvent
import analytics2.ReadyEvent
import analytics2.SeekedEvent
import analytics2.SetupErrorEvent
import analytics2.TrailerTrackingKey
import analytics2.VideoBroadcastStartEvent
import analytics2.VideoQuartileViewEvent
import analytics2.ViewEvent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.auth.BaseNavigationFragment
import app.auth.ResourceIds
import com.bumptech.glide.Glide
import app.databinding.PlayerBinding
import app.databinding.PlayerControlsBinding
import de.rtl2apps.loveisland.R
import dialog.DialogAction
import dialog.DialogFactory
import app.ext.runOnIoWatchOnMain as ioToMain
import app.ext.isNotNullOrEmpty
import app.info.AdType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import playback.ExoMediaPlayer
import playback.ExoPlayerControls
import rtl2.whitelabel.core.branchio.data.IShareData
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.core.response.ErrorCode
import rtl2.whitelabel.media.player.BasePlayer2
import rtl2.whitelabel.media.player.MediaType2
import rtl2.whitelabel.media.player.PlayerLifeCycleObserver
import rtl2.whitelabel.media.player.PlayingState
import rtl2.whitelabel.media.player.smartclips.PlayerActivity
import rtl2.whitelabel.utils.RxUtils
import rtl2.whitelabel.utils.ViewUtils
import app.share.ShareHelper
import app.dialog.ZenvoTorManager
import theme.ColorDefaults
import app.tracking2.VideoTrackingReporter
import app.util.Logger
import app.util.Toaster

class VideoPlayerFragment : BaseNavigationFragment() {

    /**
     * Read lazily from the fragment's payload. Every use is null-safe, so with no payload the
     * video-specific setup in onViewCreated is skipped, but observers and ad loading still start.
     */
    private val video: Video? by lazy { getPayload(Video::class.java) }
    private val viewModel by lazy { ViewModelProvider(this).get(VideoPlayerViewModel::class.java) }
    private lateinit var binding: PlayerBinding
    private var mediaControlsBinding: PlayerControlsBinding? = null
    /**
     * Built lazily on binding.secondPlayer, so its first access must come after onCreateView has
     * assigned binding.
     */
    private val mediaPlayerWrapper: BasePlayer2 by lazy { ExoMediaPlayer(binding.secondPlayer) }
    private val shareHelper: PlayerTheme by lazy(VideoPlayerFragment.ControlsFactory)
    /**
     * Captures mediaControlsBinding at first access, so it has to be touched only after
     * onCreateView has bound the controls layout.
     */
    private val exoPlayerControls by lazy { ExoPlayerControls(mediaControlsBinding, shareHelper) }
    /**
     * Kept apart from disposables so that subscribeAdEvents can dispose a previous ad subscription
     * before it creates a new one.
     */
    private var adsSubscription: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * Indexes of parts whose TrailerTrackingKey event has already been sent. Both
     * trackWatchedPercent and closePlayer check it so that each part reports at most once.
     */
    private val completedParts = mutableSetOf<Int>()

    companion object {
        // Written by startPlayerActivity just before PlayerActivity starts. The private setter
        // means only this class changes it, and resetStaticState sets it back to 0.
        var startPartIndex: Int = 0
            private set
        var adPosition: AdPosition2? = null
            private set
        // Whole seconds, converted from milliseconds with truncation. For example, an offset of
        // 95500 ms is stored as 95.
        var startPositionSeconds: Long = 0L
            private set

        @JvmStatic
        fun newInstance(payload: Video): VideoPlayerFragment =
            VideoPlayerFragment().apply {
                arguments = createPayloadBundle(payload)
            }

        // Public mutable companion state. It outlives the fragment instance, which is why
        // resetStaticState clears it in onDestroy.
        var selectedIndex = -1
        var pendingCode: String? = null
        // The part the pending code was made for; -1 until PlayerActivity records one.
        var adPartIndex = -1
        // Restores the companion defaults, so the next player instance starts at part 0 and 0
        // seconds with no pending code.
        private fun resetStaticState() {
            selectedIndex = -1
            adPartIndex = -1
            startPartIndex = 0
            startPositionSeconds = 0L
            pendingCode = null
        }
    }


    /**
     * Passed to lazy as its initializer, so shareHelper becomes a ColorDefaults created on first
     * access.
     */
    private object ControlsFactory : Function0<PlayerTheme> {
        override fun invoke(): PlayerTheme = ColorDefaults()
    }

    /**
     * Each check reports SetupErrorEvent on its own. A null video also fails the first check
     * because the safe call yields null, and an episode with a blank URL and no parts sends two
     * events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (video?.urlHls.isNullOrBlank()) {
            sendTrackingEvent(SetupErrorEvent, -1, -1)
        }
        if (video?.isEpisode == true && video?.parts.isNullOrEmpty()) {
            sendTrackingEvent(SetupErrorEvent, -1, -1)
        }
    }

    /**
     * The payload reaches the view model before any observer is attached in onViewCreated. The
     * controls sub-layout is bound here so that exoPlayerControls can use it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_media_player, container, false)
        video?.let { viewModel.setVideoPayload(it) }
        setFullScreen(true)
        mediaControlsBinding = DataBindingUtil.bind(binding.root.findViewById(R.id.media_player_controls))
        return binding.root
    }

    /**
     * Reports completion with the current duration and position 0. It then clears the shared state
     * machine, unregisters the ad tracker and resets companion state before super runs.
     */
    override fun onDestroy() {
        sendTrackingEvent(ContentCompletedEvent, mediaPlayerWrapper.state.duration, 0L)
        PlayingStateMachine.clear()
        AdTrackerRegistry.unregister(AdType.SC_AD_TYPE)
        resetStaticState()
        super.onDestroy()
    }

    /**
     * clear rather than dispose keeps the CompositeDisposable usable, so a recreated view can add
     * new subscriptions to it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        setFullScreen(false)
        RxUtils.dispose(adsSubscription)
        disposables.clear()
    }

    /**
     * Each flag is reset before it is acted on, so it is handled exactly once. An initialized
     * machine sends the user back, a released one returns to IdleState in full screen, and
     * otherwise full screen is simply re-entered.
     */
    override fun onResume() {
        super.onResume()
        if (PlayingStateMachine.isInitialized) {
            PlayingStateMachine.isInitialized = false
            activity?.onBackPressed()
            return
        } else if (PlayingStateMachine.isReleased) {
            PlayingStateMachine.isReleased = false
            setPlayerState(IdleState())
            setFullScreen(true)
            return
        } else {
            setFullScreen(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Position is sent as 0, not the current position.
        sendTrackingEvent(PauseEvent, mediaPlayerWrapper.state.duration, 0L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        video?.let { video ->
            lifecycle.addObserver(PlayerLifeCycleObserver(mediaPlayerWrapper))
            viewModel.isLiveFlag.value = video.isEpisode ?: false
            viewModel.loadVideo(video)
            setupControls()
            showAgeRatingImage()
            PlayingStateMachine.episodeId = video.duration ?: 0L
        }
        // Runs whether or not a video payload exists.
        setupObservers()
        startAdLoading()
    }

    private fun setupObservers() {
        observeErrorCode()
        observePlayerState()
        observePosition()
        observeViewModel()
        observeEnabledState()
    }

    private fun observeErrorCode() {
        // Only the listed codes open a dialog. Any other error code falls through the when and is
        // ignored.
        viewModel.errorLiveData.observe(viewLifecycleOwner, { errorCode ->
            when (errorCode) {
                ErrorCode.FORBIDDEN -> showInfoDialog(DialogFactory.createRestrictionDialog())
                ErrorCode.NOT_FOUND -> showInfoDialog(DialogFactory.createVideoNotFoundDialog())
                ErrorCode.GATEWAY_TIMEOUT,
                ErrorCode.NO_NETWORK_ERROR,
                ErrorCode.REQUEST_TIMEOUT -> showInfoDialog(DialogFactory.createVideoLoadTimeoutDialog())
            }
        })
    }

    private fun observePosition() {
        // Each position emission runs the half-time scoring check, then progress tracking, then
        // playback tracking, in that order.
        viewModel.positionLiveData.observe(viewLifecycleOwner, {
            checkMidrollAd()
            sendProgressTracking()
            updatePlaybackTracking()
        })
    }

    private fun observePlayerState() {
        // Only the five listed state types get a reaction. Any other state set on the machine
        // leaves the UI unchanged here.
        PlayingStateMachine.stateLiveData.observe(viewLifecycleOwner, { playerState ->
            when (playerState) {
                is AdState -> {
                    // Shows both the overlay and the ad player, then hands playback to
                    // PlayerActivity.
                    setAdsOverlayVisibility(true, false)
                    startPlayerActivity(playerState.adPosition)
                }
                is PlayEpisodeState -> {
                    onPartChanged(playerState.currentPartIndex)
                    setAdsOverlayVisibility(false, false)
                }
                is EndOfPlaylistState -> {
                    // Shows the overlay alone while the player closes.
                    setAdsOverlayVisibility(false, true)
                    closePlayer()
                }
                is NoOpState -> togglePlayback()
                is ContinuePlayingState -> {
                    setAdsOverlayVisibility(false, false)
                    mediaPlayerWrapper.play()
                }
            }
        })
    }

    /**
     * Runs once: after markAdsFinished, the isAdsFinished guard blocks further calls. For example,
     * with seekStepMs at 5000, an absolute position of 5001 hides the age overlay.
     */
    private fun updateAgeOverlay(absolutePosition: Long) {
        if (!viewModel.isAdsFinished && absolutePosition > viewModel.seekStepMs) {
            viewModel.markAdsFinished()
            requireView().findViewById<ConstraintLayout>(ResourceIds.ageOverlayContainer).visibility = View.GONE
        }
    }

    private fun shareVideo() {
        activity?.let {
            val shareData = buildShareData()
            ShareHelper.shareBranchLink(it, shareData)
        }
    }

    /**
     * The id falls back from shareId to id to an empty string. When the video asks for no message
     * body, both the id and the module id are cleared, and feedItemId always mirrors canonicalId.
     */
    private fun buildShareData(): IShareData {
        val video = video
        var canonicalId: String? = video?.shareId ?: video?.id ?: ""
        val canonicalUrl = video?.shareUri ?: ""
        val messageBody = video?.shareTitle ?: video?.title ?: ""
        var moduleId = resolveModuleId()
        // A null video counts as wanting a message body.
        val buildMessageBody = video?.buildShareBody() ?: true
        // Without a message body the share carries neither item nor module id
        if (!buildMessageBody) {
            canonicalId = null
            moduleId = null
        }
        return object : IShareData {
            override fun buildMessageBody(): Boolean? = buildMessageBody
            override val canonicalId: String? = canonicalId
            override val canonicalUrl: String? = canonicalUrl
            override val feedItemId: String? = canonicalId
            override val messageBody: String? = messageBody
            override val moduleId: String? = moduleId
        }
    }

    /**
     * Prefers the label of the current navigation event, then the first configured module's id,
     * and otherwise returns null.
     */
    private fun resolveModuleId(): String? {
        return stateViewModel.navigationEvents.value?.label
            ?: configModel?.modules?.getOrNull(0)?.id
    }

    private fun observeViewModel() {
        observeCurrentPart()
        observeParts()
        observePlayingState()
        observeErrorState()
        observeRenderType()
        observeSeekPosition()
    }

    private fun observeEnabledState() {
        // Acts only when the enabled value differs from autoPlay. Playback starts only on a
        // false-to-true change while the wrapper is IDLE and the machine is in PlayEpisodeState or
        // NoOpState, and autoPlay always takes the new value.
        viewModel.enabledState.observe(viewLifecycleOwner, { isPlaybackEnabled ->
            if (viewModel.autoPlay != isPlaybackEnabled) {
                if (!viewModel.autoPlay && isPlaybackEnabled) {
                    val state = PlayingStateMachine.stateLiveData.value
                    val idleState = mediaPlayerWrapper.state.playingState == PlayingState.IDLE
                    if (idleState && (state is PlayEpisodeState || state is NoOpState)) {
                        mediaPlayerWrapper.play()
                    }
                }
                viewModel.autoPlay = isPlaybackEnabled
            }
        })
    }

    /**
     * Counts ticks only while READY with playWhenReady. Every tick sends a quartile event, and
     * every fifth tick also sends EpisodeTrackingKey: ticks 1 to 4 only increment, and tick 5
     * sends the event and resets the counter to 0.
     */
    private fun sendProgressTracking() {
        mediaPlayerWrapper.state.let {
            if (it.playingState == PlayingState.READY && it.playWhenReady) {
                viewModel.position++
                sendTrackingEvent(VideoQuartileViewEvent, it.duration, it.currentPosition)
                if (viewModel.position == 5) {
                    viewModel.position = 0
                    sendTrackingEvent(EpisodeTrackingKey, it.duration, it.currentPosition)
                }
            }
        }
    }

    private fun observeParts() {
        viewModel.episodeParts.observe(viewLifecycleOwner, { parts ->
            parts?.let { exoPlayerControls.setParts(it) }
        })
    }

    /**
     * The percentage uses integer division. For example, 54000 of 60000 ms gives 90, which meets
     * the threshold, and the part is then recorded so it never reports again.
     */
    private fun trackWatchedPercent() {
        val playerState = mediaPlayerWrapper.state
        val target = (playerState.currentPosition * 100 / playerState.duration).toInt()
        val currentPartIndex = viewModel.currentPartIndex.value ?: 0
        if (!completedParts.contains(currentPartIndex) && target >= 90) {
            val partWatchedMap = PlayingStateMachine.partWatchedMap
            if (partWatchedMap.isNotEmpty()) {
                val playbackStates = partWatchedMap.entries.map { it.value }.last()
            }
            sendTrackingEvent(TrailerTrackingKey, playerState.duration, playerState.currentPosition)
            completedParts.add(currentPartIndex)
        }
    }

    /**
     * -1 for duration or position means "not supplied". partPosition is 1-based, and callers add 1
     * to zero-based part indexes.
     */
    private fun sendTrackingEvent(key: AnalyticsEvent, durationInMs: Long = -1, posAbs: Long = -1, partPosition: Int = 1) {
        VideoTrackingReporter.reportProgress(video, key, durationInMs, posAbs, partPosition)
    }

    private fun setupControls() {
        // Controls are bound only when the controls layout was found and bound in onCreateView.
        mediaControlsBinding?.let {
            exoPlayerControls.bindControls(
                video2 = viewModel.isLiveFlag.value ?: false,
                title = viewModel.title,
                subtitle = viewModel.publishDate,
                seekingEnabled = viewModel.isSeekingEnabled(),
                onClickBack = { activity?.onBackPressed() }
            )
            val sharingVideoEnabled = viewModel.isSharingVideoEnabled()
            if (sharingVideoEnabled) {
                shareVideo()
            }
            // The share button opens the chooser through openShareSheet.
            exoPlayerControls.setupShare(sharingVideoEnabled) {
                openShareSheet()
            }
        }
        exoPlayerControls.partSelected().subscribe(
            { partSelected ->
                partSelected?.let {
                    // Selecting the part that is already current is ignored. Any other part is
                    // highlighted and the state moves to PlayNextPartState, releasing the media
                    // player first.
                    if (it.partIndicatorPosition != viewModel.currentPartIndex.value) {
                        exoPlayerControls.selectPart(it.partIndicatorPosition)
                        setPlayerState(PlayNextPartState(it.partIndicatorPosition, true), true)
                    }
                }
            },
            { e ->
                Logger.logException("Listening on partSelection error:", e)
            }
        ).also {
            // Collected so onDestroyView ends the subscription together with the view.
            disposables.add(it)
        }
    }


    /**
     * The tracking feed item receives the video's date, or an empty string when it has none, along
     * with its author.
     */
    private fun openShareSheet() {
        activity?.let { activity ->
            val data = buildShareData()
            ShareHelper.launchChooser(
                activity, data,
                video?.buildTrackingFeedItem(video?.date ?: "", video?.author)
            )
        }
    }

    private fun observeErrorState() {
        // Only true values emitted by the wrapper's play-when-ready subject report a PlayingEvent.
        // False values send nothing.
        mediaPlayerWrapper.getPlayWhenReadySubject().subscribe(
            { isPlayerInErrorState ->
                if (isPlayerInErrorState) {
                    val playerState = mediaPlayerWrapper.state
                    sendTrackingEvent(PlayingEvent, playerState.duration, playerState.currentPosition)
                }
            },
            { e ->
                Logger.logException("Listening on isPlayerInErrorState error: ", e)
            }
        ).also {
            disposables.add(it)
        }
    }

    private fun observeRenderType() {
        // Shows a toast for an unsupported audio or video renderer. Other media types are ignored.
        mediaPlayerWrapper.getMediaTypeSubject().subscribe(
            {
                when(it) {
                    MediaType2.AUDIO -> Toaster.showToast(R.string.error_unsupported_audio)
                    MediaType2.VIDEO -> Toaster.showToast(R.string.error_unsupported_video)
                }
            },
            { e ->
                Logger.logException("Listening on unsupported render type error: ", e)
            }
        ).also {
            disposables.add(it)
        }
    }

    private fun observeSeekPosition() {
        // Seconds are truncated, so any seek landing between 0 and 999 ms pauses playback and sets
        // ReplayState. For example, 800 ms becomes 0 s. Every non-null seek also reports
        // SeekedEvent.
        mediaPlayerWrapper.getPositionSubject().subscribe(
            {
                it?.let {
                    if (TimeUnit.MILLISECONDS.toSeconds(it) == 0L) {
                        mediaPlayerWrapper.pause()
                        setPlayerState(ReplayState())
                    }
                    mediaPlayerWrapper.state.let { playerState ->
                        sendTrackingEvent(SeekedEvent, playerState.duration, playerState.currentPosition)
                    }
                }
            },
            { e -> Logger.logException("Listening on posistion seek error", e) }
        ).also {
            disposables.add(it)
        }
    }

    private fun observePlayingState() {
        // ioToMain moves delivery onto the main thread before states are set. States other than
        // ENDED, READY and BUFFERING are ignored.
        mediaPlayerWrapper.getPlayingStateSubject().ioToMain().subscribe(
            { state ->
                when(state) {
                    PlayingState.ENDED -> {
                        setPlayerState(EpisodeEndState())
                    }
                    PlayingState.READY -> {
                        setPlayerState(NoOpState())
                    }
                    PlayingState.BUFFERING -> {
                        // Reports a pause for buffering only after the first playback, and only
                        // while the machine sits in NoOpState.
                        if (!viewModel.isFirstPlayback && PlayingStateMachine.stateLiveData.value is NoOpState) {
                            mediaPlayerWrapper.state.let {
                                sendTrackingEvent(PauseEvent, it.duration, it.currentPosition)
                            }
                        }
                    }
                }
            },
            { e: Throwable -> Logger.logException("Listening on playingState error: ", e) }
        ).also {
            disposables.add(it)
        }
    }

    private fun observeCurrentPart() {
        // Ignores changes that arrive while the fragment is not resumed. An index beyond the
        // stream list plays nothing, and the wrapper's position is then set to the part's start
        // timestamp, or 0.
        viewModel.currentPartIndex.observe(viewLifecycleOwner, { currentPartIndex ->
            currentPartIndex?.let {
                if (isResumed) {
                    viewModel.streamUris.value?.let { uris ->
                        if (uris.size > currentPartIndex) {
                            playUri(uris[currentPartIndex])
                        }
                    }
                    mediaPlayerWrapper.state.currentPosition = viewModel.episodeParts.value?.get(currentPartIndex)?.timestamp ?: 0
                }
            }
        })
    }

    /**
     * Sets a single marker at markerPositionInMs before loading a one-item URI list.
     * checkMarkerReached later clears the markers by passing nulls.
     */
    private fun playUri(uri: Uri) {
        mediaPlayerWrapper.updatePlayingStates(longArrayOf(viewModel.markerPositionInMs), booleanArrayOf(true))
        mediaPlayerWrapper.setUris(ArrayList<Uri>().also { it.add(uri) })
    }

    /**
     * Runs only while READY with playWhenReady, and checks the watched percentage, mid-roll,
     * marker and age overlay in order.
     */
    private fun updatePlaybackTracking() {
        mediaPlayerWrapper.state.let {
            if (it.playingState == PlayingState.READY && it.playWhenReady) {
                trackWatchedPercent()
                // Absolute position across all parts of the episode
                val startPosition = viewModel.episodeParts.value?.get(viewModel.currentPartIndex.value ?: 0)?.timestamp ?: -1
                // For example, a part starting at 600000 ms with the player 30000 ms in gives
                // 630000 ms, which is reported as 630 s.
                val position: Long = startPosition + it.currentPosition
                VideoTrackingReporter.reportPosition(video, TimeUnit.MILLISECONDS.toSeconds(position))
                if (viewModel.checkMidRollReached(position)) {
                    // Pauses before switching to MidRollState so that content does not keep
                    // playing under the ad flow.
                    mediaPlayerWrapper.pause()
                    setPlayerState(MidRollState())
                }
                checkMarkerReached(position)
                updateAgeOverlay(position)
            }
        }
    }

    /**
     * Does nothing without an ad position and a video. The part index and offset are stored in the
     * companion before the activity starts, so they are already set when PlayerActivity opens.
     */
    private fun startPlayerActivity(adPosition: AdPosition2?) {
        adPosition?.let {
            video?.let { video ->
                viewModel.computePartPosition(video).also { partPosition ->
                    startPartIndex = partPosition.first
                    startPositionSeconds = TimeUnit.MILLISECONDS.toSeconds(partPosition.second)
                }
                Companion.adPosition = it
                val intent = Intent(activity, PlayerActivity::class.java)
                startActivity(intent)
                // The first launch, before playback has begun, sends no pause event.
                if (!viewModel.isFirstPlayback) {
                    sendTrackingEvent(PauseEvent, mediaPlayerWrapper.state.duration, 0L)
                }
            }
        }
    }

    private fun checkMarkerReached(absolutePosition: Long) {
        // Fires only with seeking disabled, no ads requested yet, and the absolute position past
        // the marker. The toast appears only when the marker is positive, but the controls are
        // still marked and ads are still requested at 0.
        if (!viewModel.isSeekingEnabled() && !viewModel.isAdsRequested && absolutePosition > viewModel.markerPositionInMs) {
            mediaPlayerWrapper.updatePlayingStates(null, null)
            if (viewModel.markerPositionInMs > 0) {
                Toaster.showToast(R.string.safe_voting_mark_reached)
            }
            exoPlayerControls.setMarkerReached(true)
            viewModel.playAds()
        }
    }

    /**
     * Scores completion, then sends TrailerTrackingKey with position equal to duration unless the
     * current part already reported. Finally it leaves full screen and navigates back.
     */
    private fun closePlayer() {
        viewModel.scoreVideoComplete()
        mediaPlayerWrapper.state.let { playerState ->
            val currentPartIndex = viewModel.currentPartIndex.value ?: 0
            if (!completedParts.contains(currentPartIndex)) {
                sendTrackingEvent(TrailerTrackingKey, playerState.duration, playerState.duration)
            }
        }
        setFullScreen(false)
        activity?.onBackPressed()
    }
    private fun onPartChanged(currentPartIndex: Int) {
        exoPlayerControls.selectPart(currentPartIndex)
        // postValue delivers asynchronously, so observeCurrentPart handles the new index on a
        // later main-thread pass.
        viewModel.currentPartIndex.postValue(currentPartIndex)
        // Reports the 1-based part. Part 0 also sends VideoBroadcastStartEvent, as part 1.
        sendTrackingEvent(ViewEvent, partPosition = currentPartIndex + 1)
        if (currentPartIndex == 0) {
            val partPosition = currentPartIndex + 1
            sendTrackingEvent(VideoBroadcastStartEvent, partPosition = partPosition)
        }
    }

    private fun togglePlayback() {
        val playerState = mediaPlayerWrapper.state
        // The first call also sends ReadyEvent, once per view model.
        if (viewModel.isFirstPlayback) {
            viewModel.isFirstPlayback = false
            sendTrackingEvent(ReadyEvent, playerState.duration, 0L)
        }
        // Play or Pause follows playWhenReady, with the part taken from the state machine and
        // converted to 1-based.
        val progressEvent: AnalyticsEvent = if (playerState.playWhenReady) PlayEvent else PauseEvent
        val partPosition = PlayingStateMachine.currentPartIndex
        sendTrackingEvent(progressEvent, playerState.duration, playerState.currentPosition, partPosition + 1)
    }

    private fun checkMidrollAd() {
        val playerState = mediaPlayerWrapper.state
        // Scores half-time when the position falls within one second of half the duration. For
        // example, a duration of 120000 ms gives a window of 59000 to 61000 ms. A zero duration
        // skips the check.
        if (!viewModel.isHalfScoreSent && playerState.playWhenReady && playerState.duration > 0) {
            val totalTime: Long = playerState.duration / 2
            val deltaMs = 1000L
            if (playerState.currentPosition in totalTime - deltaMs..(totalTime + deltaMs)) {
                viewModel.scoreVideoHalf()
            }
        }
    }

    /**
     * When requested, the wrapper is released before the machine receives the new state together
     * with the view model.
     */
    private fun setPlayerState(state: PlaybackState, releaseMediaPlayer: Boolean = false) {
        if (releaseMediaPlayer) {
            mediaPlayerWrapper.release()
        }
        PlayingStateMachine.setState(state, viewModel)
    }

    /**
     * Registers the ad manager and subscribes to its events, then holds playback in BlockingState.
     */
    private fun startAdLoading() {
        AdTrackerRegistry.register(ZenvoTorManager)
        subscribeAdEvents()
        setPlayerState(BlockingState())
    }

    /**
     * Needs both the config and the video. The overlay is visible only when the video asks for an
     * age rating and an image URL exists, and Glide loads the image only in that case.
     */
    private fun showAgeRatingImage() {
        val config = configModel
        video?.let { video ->
            config?.let {
                val source = video.getAgeRatingImageUrl(it)
                val ageOverlay = requireView().findViewById<ConstraintLayout>(ResourceIds.ageOverlayContainer)
                ageOverlay.visibility = if (video.showAgeRating() && source.isNotNullOrEmpty()) View.VISIBLE else View.GONE
                if (ageOverlay.visibility == View.VISIBLE) {
                    val imageView = requireView().findViewById<AppCompatImageView>(ResourceIds.ageOverlayImage)
                    Glide.with(imageView).load(source).into(imageView)
                }
            }
        }
    }

    private fun setFullScreen(enable: Boolean) {
        activity?.let {
            if (enable)
                ViewUtils.enterFullScreen(it)
            else
                ViewUtils.exitFullScreen(it)
        }
    }

    /**
     * (true, any) shows both views, (false, true) shows only the overlay, and (false, false) hides
     * both.
     */
    private fun setAdsOverlayVisibility(show: Boolean, showOverlay: Boolean) {
        binding.adsOverlay.visibility = if (show || showOverlay) View.VISIBLE else View.GONE
        binding.adsPlayer.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun subscribeAdEvents() {
        // Disposing first keeps at most one ad subscription. If the registry has no subject for
        // the type, adsSubscription ends up null.
        RxUtils.dispose(adsSubscription)
        adsSubscription = AdTrackerRegistry.getPlayStateSubject(AdType.SC_AD_TYPE)
            ?.ioToMain()
            ?.subscribe({ state: AdPlaybackState? ->
                if (state == AdPlaybackState.START_PLAYING) {
                    // Any state other than START_PLAYING, including null, returns the machine to
                    // IdleState.
                    setPlayerState(AdPlayingState())
                } else {
                    setPlayerState(IdleState())
                }
            }, { e: Throwable ->
                Logger.logException("Ad play state error", e)
            })
    }

    override fun onInfoDialogAction(infoDialogAction: DialogAction?) {
        super.onInfoDialogAction(infoDialogAction)
        // super handles the action first. A null action or null id does nothing more here.
        val actionId: Int? = infoDialogAction?.actionId
        if (actionId != null) {
            // Dialog actions that close the player
            when (actionId) {
                20, 21, 17 -> activity?.onBackPressed()
            }
        }
    }

    /**
     * Only the two listed key codes are forwarded to the controls and reported as handled. Every
     * other code returns false so that the caller can process it.
     */
    fun handleKeyEvent(keyCode: Int): Boolean {
        if (keyCode != 24 && keyCode != 25) {
            return false
        }
        val playerControls = exoPlayerControls
        playerControls.handleKey(keyCode)
        return true
    }
}
