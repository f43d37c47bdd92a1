/*
 * Decides what the video player does next. Callers pass requested states to setState, which
 * dispatches them to handlers. The handlers read the view model's current part, stream URIs, live
 * flag and next ad type, then post the result through stateLiveData: an ad, a part to play,
 * continue, or end of playlist. All fields live in this single object and are shared, and clear
 * resets them. A blocked flag is set while an ad is posted or a position is being checked. While
 * it is set, requests to play, switch, replay or end a part are ignored, until a PlayEpisodeState
 * post, an IdleState request or clear unblocks.
 */
package app.player.video

import androidx.lifecycle.MutableLiveData
import analytics.TrackingManager
import app.ads.AdTracker.AdPosition2
import app.dialog.TextHolder
import app.ext.getString as getString2
import app.tracking.VideoActionEvent
import app.util.Logger
import app.util.Toaster
import rtl2.whitelabel.core.R
import subscription.NoOpSubscriptionManager

/**
 * Singleton used to manage video player states (episodes and parts transitions)
 * */
object PlayingStateMachine {

    private var currentState: PlaybackState? = AdState(AdPosition2.PRE_ROLL)
    private var blocked = false

    val stateLiveData: MutableLiveData<PlaybackState> = Toaster.createLiveData()

    /**
     * Last state given to setState; playClip reads it to decide whether reaching the last ad may
     * end the playlist.
     */
    private var requestedState: PlaybackState? = null
    /**
     * Part chosen ahead of playing, either forced by the user or parked before its ad; it wins
     * over the view model's part index.
     */
    private var pendingPartIndex: Int? = null
    /**
     * Kept after an episode part ends, so the later check after an ad, which passes
     * isEndOfEpisodePart false, still looks ahead via checkNextPart; reset to null once that
     * branch runs.
     */
    private var endOfEpisodeFlag: Boolean? = null

    /**
     * Maps a part index to whether it counts as viewed: user-forced parts are set true and the
     * part after an ended one false; playPart reports this in tracking.
     */
    val partWatchedMap = mutableMapOf<Int, Boolean>()

    var episodeId: Long? = null
    var currentPartIndex = 0
        private set

    var isInitialized = false
    var isReleased = false

    val isBlocked: Boolean get() = blocked

    /**
     * Looks one part ahead. If a next part exists and a non-VIDEO ad precedes it, that part is
     * parked as pending and the ad is posted; a null or VIDEO answer posts nothing. For example,
     * with three URIs (lastIndex 2) and current part 1, part 2 is checked, while from part 2 the
     * call falls to handleNextPart.
     */
    private fun checkNextPart(viewModel: VideoPlayerViewModel) {
        val lastIndex = viewModel.streamUris.value?.lastIndex ?: 0
        val nextIndex = (viewModel.currentPartIndex.value ?: 0) + 1

        if (nextIndex <= lastIndex) {
            viewModel.nextAdType(nextIndex)?.let { adPosition ->
                if (adPosition != AdPosition2.VIDEO) {
                    pendingPartIndex = nextIndex
                    notifyAdState(adPosition)
                }
            }
        } else {
            handleNextPart(viewModel)
        }
    }

    /**
     * A forced part becomes pending and is marked watched. The part checked is the pending one,
     * else the view model's, else 0, and its next ad type picks the branch.
     */
    private fun checkAndPlayNextPosition(viewModel: VideoPlayerViewModel, isEndOfEpisodePart: Boolean, forcedPartPosition: Int?) {
        forcedPartPosition?.let {
            pendingPartIndex = it
            partWatchedMap[it] = true
        }
        if (isEndOfEpisodePart) {
            endOfEpisodeFlag = true
        }

        val partIndex = pendingPartIndex ?: viewModel.currentPartIndex.value ?: 0
        currentPartIndex = partIndex

        val adPosition = viewModel.nextAdType(partIndex)

        Logger.logDebug("PlayingStateMachine: checkAndPLayNextPosition: $adPosition partIndex=$partIndex isEndOfEpisodePart= $isEndOfEpisodePart")

        // With no ad slot, continue normally unless a part just ended, in which case look ahead.
        // VIDEO plays the pending part if there is one. Any other position is posted as an ad,
        // which blocks.
        when (adPosition) {
            null -> {
                if (! isEndOfEpisodePart && endOfEpisodeFlag != true) {
                    handleNextPart(viewModel)
                } else {
                    checkNextPart(viewModel)
                    endOfEpisodeFlag = null
                }
            }
            AdPosition2.VIDEO -> pendingPartIndex?.let { playPart(it, viewModel) } ?: handleNextPart(viewModel)
            else -> notifyAdState(adPosition)
        }
    }

    /**
     * Live content (flag true or unset) without an active subscription plays its current part only
     * while that part is below the last stream index; with lastIndex 2, part 2 ends the playlist.
     * Everything else goes to playClip.
     */
    private fun handleNextPart(viewModel: VideoPlayerViewModel) {
        if (viewModel.isLiveFlag.value != false && !NoOpSubscriptionManager.isSubscriptionActive()) {
            val lastIndex = viewModel.streamUris.value?.lastIndex ?: 0
            val partIndex = viewModel.currentPartIndex.value ?: 0
            if (partIndex < lastIndex) {
                currentPartIndex = partIndex
                playPart(partIndex, viewModel)
            } else {
                notifyState(EndOfPlaylistState())
            }
        } else {
            playClip(viewModel)
        }
    }

    /**
     * Only after an episode-end or idle request can a clip end the playlist: when the ad position
     * index equals the last index over all ad breaks, the playlist ends. For example, breaks of 1
     * and 2 ads give lastIndex 2. The max keeps the last index at 0 when there are no ads.
     */
    private fun playClip(viewModel: VideoPlayerViewModel) {
        if (requestedState is EpisodeEndState || requestedState is IdleState) {
            Logger.logDebug("PlayingStateMachine -> PlayCLIP")
            val totalAdCount = viewModel.adBreaks.value?.map { it.value.size }?.sum() ?: 0
            val currentAdIndex = viewModel.positionIndex.value?.indexOfAdsPosition ?: 0
            val lastIndex = Math.max(0, totalAdCount - 1)

            if (currentAdIndex == lastIndex) {
                notifyState(EndOfPlaylistState())
            } else {
                playPart(0, viewModel)
            }
        } else {
            playPart(0, viewModel)
        }
    }

    private fun playPart(partIndex: Int, viewModel: VideoPlayerViewModel) {
        // Part 0 always counts as viewed; other parts only when marked true.
        val viewed = partWatchedMap[partIndex] == true || partIndex == 0
        currentPartIndex = partIndex

        viewModel.video.let {
            // Each part start is tracked before it is posted, even without a video (duration 0,
            // not an episode).
            TrackingManager.onTrackEvent(
                VideoActionEvent(
                    getString2(R.string.app_name),
                    it,
                    partIndex,
                    it?.duration ?: 0,
                    viewed,
                    TextHolder.text,
                    it?.isEpisode ?: false
                )
            )
        }
        notifyState(PlayEpisodeState(partIndex))
    }


    /**
     * AdState sets blocked and PlayEpisodeState clears it before posting; postValue delivers
     * asynchronously, so observers may see the value later.
     */
    private fun notifyState(state: PlaybackState) {

        if (state is AdState) {
            blocked = true
        }

        if (state !is NoOpState) {
            Logger.logDebug("PlayingStateMachine -> notifyingState: $state")
        }

        if (state is PlayEpisodeState) {
            blocked = false
        }

        Logger.logDebug("PlayingStateMachine -> notifyState: $state")

        stateLiveData.postValue(state)
        currentState = state
    }

    private fun handleIdle(viewModel: VideoPlayerViewModel) {
        // Idle always unblocks. If a mid-roll was loading, it clears that flag and resumes instead
        // of choosing a new position.
        blocked = false
        if (viewModel.isAdsLoading.value == true) {
            viewModel.isAdsLoading.value = false
            notifyContinuePlaying()
        } else {
            checkAndPlayNextPosition(
                viewModel = viewModel,
                isEndOfEpisodePart = false,
                forcedPartPosition = null
            )
        }
    }

    private fun notifyStateUnlessBlocked(state: PlaybackState) {
        if (!blocked) {
            notifyState(state)
        }
    }

    private fun playMidRoll(viewModel: VideoPlayerViewModel) {

        viewModel.isAdsLoading.value = true
        notifyAdState(AdPosition2.MID_ROLL)
    }

    private fun handlePlayNextPart(
        state: PlayNextPartState,
        viewModel: VideoPlayerViewModel
    ) {
        // User switches clear the view model's ad position index and force the selected part;
        // otherwise the pending or current part is checked again.
        if (!blocked) {
            if (state.userSwitched) {
                viewModel.positionIndex.value = null
                checkAndPlayNextPosition(
                    viewModel = viewModel,
                    isEndOfEpisodePart = false,
                    forcedPartPosition = state.selectedPartIndex
                )
            } else {
                checkAndPlayNextPosition(
                    viewModel = viewModel,
                    isEndOfEpisodePart = false,
                    forcedPartPosition = null
                )
            }
        }
    }

    private fun handleEpisodeEnd(viewModel: VideoPlayerViewModel) {
        // Scores the ended part and marks the following part unwatched if it exists. For example,
        // with 3 parts, ending part 2 marks nothing. Unless blocked, it then drops any pending
        // part and checks with the end-of-part flag.
        prepareNextPart(viewModel)
        val nextPartIndex = (viewModel.currentPartIndex.value ?: 0) + 1
        val partLength = viewModel.episodeParts.value?.size ?: 0
        if (nextPartIndex < partLength) {
            partWatchedMap[nextPartIndex] = false
        }
        if (!blocked) {
            pendingPartIndex = null
            checkAndPlayNextPosition(
                viewModel,
                true,
                null
            )
        }
    }

    private fun replay(viewModel: VideoPlayerViewModel) {
        if (!blocked) {
            // Replays by re-requesting the current part as a user switch, which forces it and
            // marks it watched.
            pendingPartIndex = null
            setState(PlayNextPartState(
                selectedPartIndex = viewModel.currentPartIndex.value ?: 0,
                userSwitched = true
            ), viewModel)
        }
    }

    /**
     * Blocks further transitions and checks the next position to play.
     */
    private fun blockAndPlay(viewModel: VideoPlayerViewModel) {
        blocked = true
        checkAndPlayNextPosition(viewModel, false, null)
    }

    /**
     * Send requested state, and invokes corresponding callback
     */
    fun setState(state: PlaybackState, viewModel: VideoPlayerViewModel) {
        if (state !is NoOpState) {
            Logger.logDebug("PlayingStateMachine: setState $state")
        }

        // Recorded before dispatch so playClip sees the request that led to it.
        requestedState = state
        // AdPlayingState only blocks; state types not listed here are ignored.
        when (state) {
            is ReplayState -> replay(viewModel)
            is MidRollState -> playMidRoll(viewModel)
            is PlayEpisodeState -> notifyStateUnlessBlocked(state)
            is PlayNextPartState -> handlePlayNextPart(state, viewModel)
            is EpisodeEndState -> handleEpisodeEnd(viewModel)
            is AdPlayingState -> blocked = true
            is BlockingState -> blockAndPlay(viewModel)
            is IdleState -> handleIdle(viewModel)
            is NoOpState -> notifyState(state)
        }
    }

    /**
     * Sets the LiveData directly rather than posting, so this has to run on the main thread.
     */
    fun clear() {
        Logger.logDebug("PlayingStateMachine: CLEAR ALL")
        currentState = AdState(AdPosition2.PRE_ROLL)
        blocked = false
        stateLiveData.value = null
        pendingPartIndex = null
        endOfEpisodeFlag = null
        episodeId = null
        currentPartIndex = 0
        partWatchedMap.clear()
        isInitialized = false
        isReleased = false
    }

    private fun notifyAdState(adPosition: AdPosition2) = notifyState(AdState(adPosition))

    private fun notifyContinuePlaying() = notifyState(ContinuePlayingState())

    private fun prepareNextPart(viewModel: VideoPlayerViewModel) = viewModel.scorePartEnd()
}
