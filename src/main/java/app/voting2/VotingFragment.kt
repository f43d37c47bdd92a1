/*
 * Shows a voting screen that lays out either paired (couple) voting or a list of options, then
 * leads the user through confirm, submit, bonus-vote and error dialogs. initDefaults subscribes to
 * the VotingViewModel LiveData. Most handlers act only on a non-null value and then set that
 * LiveData back to null, so each event is handled once. Taps reach the view model through
 * handleVoteClick or selectOption. Every dialog opened through showInfoDialog blocks voting in the
 * adapter until onInfoDialogAction unblocks it and branches on the action id.
 */
package app.voting2

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdTrackerRegistry
import app.auth.BaseNavigationFragment
import app.auth.ResourceIds
import app.info.AdType
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.ext.networkClient
import voting.paired.CoupleItemData
import app.theme.applyBackgroundColor
import app.tracking.DeviceStartNavigationEvent
import app.tracking.DeviceStopNavigationEvent
import app.tracking.VotingEvent
import app.util.Logger
import analytics.TrackingManager
import de.rtl2apps.loveisland.R
import dialog.DialogAction
import dialog.DialogFactory
import dialog.DialogInfo
import java.net.UnknownHostException
import rtl.whitelabel.ads.StoreAdTracker
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.utils.DeviceUtils
import rtl2.whitelabel.core.voting.VotingRepository
import rtl2.whitelabel.core.voting.data.VotingModel
import rtl2.whitelabel.core.voting.data.VotingOption
import rtl2.whitelabel.utils.ImageLoader
import rtl2.whitelabel.utils.NetworkUtils
import rtl2.whitelabel.utils.ViewUtils
import rtl2.whitelabel.utils.DateUtils2.reformatDateToBerlin as getDateFromUTCToEuropeBerlin
import rtl2.whitelabel.voting.paired.VotingPairedBottomContainer
import rtl2.whitelabel.voting.paired.VotingPairedTopContainer
import subscription.NoOpSubscriptionManager

class VotingFragment : BaseNavigationFragment() {

    /**
     * Created on first access and scoped to this fragment, so every handler here talks to the same
     * view model instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[VotingViewModel::class.java]
    }

    /**
     * This holds the option refused by addVotingOption until the dialog result restores it.
     */
    private var selectedVote: VotingOption? = null

    /**
     * One adapter lives as long as the fragment; onDestroyView only detaches it from the
     * RecyclerView, so its items and state carry over to the next view.
     */
    private val adapter = VotingAdapter()

    override val isThemeSwitchingEnabled get() = true

    override fun getAnalyticsScreenName(): String = "Voting"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(
            R.layout.fragment_voting,
            container,
            false,
        )
    }

    private fun showPairedCouplesVote() {
        showInfoDialog(DialogFactory.createPairedCouplesVoteDialog(viewModel.getVotesPayload()))
    }

    /**
     * Voting is unblocked first for every action, which undoes showInfoDialog; a null or unmatched
     * id does only that. Id 5 resets the count and cancels with voteCanceled=true, so paired
     * voting restores the last couple instead of clearing votes. Ids 4 and 71 submit normal and
     * bonus votes. Ids 7 and 8 send a VotingEvent flagged true or false when the model has a start
     * date; 7 then opens ads and 8 goes back.
     */
    @SuppressLint("SwitchIntDef")
    override fun onInfoDialogAction(infoDialogAction: DialogAction?) {
        adapter.setAllUserCanVote(true)

        when (infoDialogAction?.actionId) {
            5 -> {
                viewModel.resetVotingCount()
                refreshAdapter()
                cancelVotes(true)
            }

            4 -> {
                viewModel.submitVotes()
            }

            7 -> {
                VotingRepository.votingModelBehaviorSubject.value?.let { votingModel ->
                    votingModel.startDate?.let {
                        TrackingManager.onTrackEvent(
                            VotingEvent(true, getDateFromUTCToEuropeBerlin(it), viewModel.votingId)
                        )
                    }
                }
                // Registers the ad tracker and starts watching the video-voting result before
                // leaving; that result comes back later through handleVideoVotingEnabled.
                onStoreAdRequested()
                navigateTo(NavigationEvent(NavigationActivityType.ADS, NavigationFragmentType.ADS))
            }

            71 -> {
                viewModel.submitBonusVote()
            }

            8 -> {
                VotingRepository.votingModelBehaviorSubject.value?.let { votingModel ->
                    votingModel.startDate?.let {
                        TrackingManager.onTrackEvent(
                            VotingEvent(false, getDateFromUTCToEuropeBerlin(it), viewModel.votingId)
                        )
                    }
                }
                activity?.onBackPressed()
            }

            6,
            12,
            -> {
                activity?.onBackPressed()
            }

            // handleVoteClick left this option with isSelected false, so the row is redrawn
            // deselected.
            13 -> {
                selectedVote?.let {
                    adapter.updateOptionSelection(it)
                }
            }
        }
    }

    /**
     * Observers are tied to the fragment itself as lifecycle owner, and each result handler nulls
     * its LiveData after use.
     */
    override fun initDefaults() {
        observeViewModel()
        observeStoreAd()
        with(viewModel) {
            getResultLiveData().observe(this@VotingFragment) { handleVotingResult(it) }
            getVideoVotingEnabledLiveData().observe(this@VotingFragment) { handleVideoVotingEnabled(it) }
            getBonusVoteLiveData().observe(this@VotingFragment) { handleBonusVote(it) }
            getLoadingLiveData().observe(this@VotingFragment) { handleLoading(it) }
        }
    }

    /**
     * Blocks all vote clicks while a dialog is up; onInfoDialogAction is what unblocks them.
     */
    override fun showInfoDialog(infoDialog: DialogInfo) {
        adapter.setAllUserCanVote(false)
        super.showInfoDialog(infoDialog)
    }

    override fun onThemeSwitched() {
        super.onThemeSwitched()
        view?.findViewById<ConstraintLayout>(ResourceIds.votingRoot)?.applyBackgroundColor()
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshVotingState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(ResourceIds.ivBack)
            .setOnClickListener(this::onBackClicked)
        val background = requireView().findViewById<FrameLayout>(ResourceIds.flBackground)
        val appConfig = networkClient.backgroundResId
        ImageLoader.setBackgroundFromResource(background, appConfig)
    }

    /**
     * The adapter is detached before super so the destroyed view's RecyclerView no longer points
     * at the fragment-owned adapter.
     */
    override fun onDestroyView() {
        view?.findViewById<RecyclerView>(ResourceIds.rv_voting)?.adapter = null
        super.onDestroyView()
    }

    private fun observeViewModel() {
        viewModel.getVotingModelLiveData().observe(this) { handleVotingModel(it) }
        viewModel.getVotesClearedLiveData().observe(this) { handleVotesCleared(it) }
    }

    private fun showProgress(show: Boolean) {
        ViewUtils.setProgressVisible(show, requireView().findViewById<ProgressBar>(ResourceIds.progressBar))
    }

    /**
     * A null loading value counts as not loading.
     */
    private fun handleLoading(progressVisible: Boolean?) {
        showProgress(progressVisible == true)
    }

    private fun observeStoreAd() {
        viewModel.getVideoChoiceEnabledLiveData().observe(this) {
            handleVideoChoiceEnabled(it)
        }
    }

    private fun handleVideoChoiceEnabled(enabled: Boolean) {
        adapter.setVideoEnabled(enabled)
    }

    private fun refreshAdapter() {
        adapter.refreshHeaderItem()
    }


    /**
     * Null models are ignored, and the model is nulled after binding so the same model is not
     * bound again. When no votes remain, the no-more-votes dialog is posted on the RecyclerView
     * 200 ms later, after the freshly bound items.
     */
    private fun handleVotingModel(votingModel: VotingModel?) {
        if (votingModel != null) {
            viewModel.scheduleVotingClear()
            val haveUserVotes = viewModel.areVotesAvailable()
            showVotingModel(votingModel, haveUserVotes)

            if (!viewModel.areVotesAvailable()) {
                // show the no more votes dialog after a short delay
                requireView().findViewById<RecyclerView>(ResourceIds.rv_voting)
                    .postDelayed({
                        viewModel.saveVotingDone()
                        showInfoDialog(DialogFactory.createNoMoreVotesDialog())
                    }, 200)
            }
            viewModel.getVotingModelLiveData().value = null
        }
    }

    private fun handleVotesCleared(votesCleared: Boolean?) {
        if (votesCleared != null) {
            showInfoDialog(DialogFactory.createVotingTimeEndErrorDialog())
            viewModel.getVotesClearedLiveData().value = null
        }
    }

    /**
     * Falls back to a VOTING activity and VOTING fragment event when no navigation event has been
     * emitted yet.
     */
    private fun currentAction(): NavigationEvent {
        return stateViewModel.navigationEvents.value
            ?: NavigationEvent(NavigationActivityType.VOTING, NavigationFragmentType.VOTING)
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Sends a DeviceStartNavigationEvent; reportVotingSuccess below sends the matching
     * DeviceStopNavigationEvent for the same device id and action.
     */
    private fun reportVotingError() {
        TrackingManager.onTrackEvent(
            DeviceStartNavigationEvent(
                deviceId = DeviceUtils.getSecureId(),
                navigationEvent = currentAction(),
            ),
        )
    }

    private fun reportVotingSuccess() {
        TrackingManager.onTrackEvent(
            DeviceStopNavigationEvent(
                deviceId = DeviceUtils.getSecureId(),
                navigationEvent = currentAction(),
            ),
        )
    }

    /**
     * The item has already flipped vote.isSelected, so true means a newly selected option. If
     * addVotingOption refuses it, the option is deselected and kept in selectedVote for action 13.
     * The confirm dialog opens when the adapter's selected count reaches getNumberOfVotes, or
     * always for video voting. For example, with 3 votes it opens on the third selection, and its
     * second argument is true because 3 > 1.
     */
    private fun handleVoteClick(vote: VotingOption) {
        if (vote.isSelected) {
            if (!viewModel.areVotesAvailable()) {
                showInfoDialog(DialogFactory.createNoMoreVotesDialog())
                viewModel.saveVotingDone()
                cancelVotes()
                viewModel.getVotingOptionsLiveData().value = null
            } else if (!viewModel.addVotingOption(vote)) {
                selectedVote = vote
                vote.isSelected = false
                vote.isSelected = false
                showInfoDialog(DialogFactory.createVotingGroupErrorDialog())
            } else {
                if (adapter.countSelectedOptions() == viewModel.getNumberOfVotes()
                    || viewModel.isVideoVoting2()
                ) {
                    showInfoDialog(
                        DialogFactory.createConfirmVoteDialog(
                            viewModel.getVotesPayload(),
                            viewModel.getNumberOfVotes() > 1,
                        ),
                    )
                }
                refreshAdapter()
            }
        } else {
            viewModel.removeVotingOption(vote)
            refreshAdapter()
        }
    }

    /**
     * The title view keeps its previous text when the model has no title.
     */
    private fun showVotingModel(votingModel: VotingModel, haveUserVotes: Boolean) {
        if (votingModel.isPairedVoting) {
            bindPairedVoting(votingModel, haveUserVotes)
        } else {
            bindListVoting(votingModel, haveUserVotes)
        }
        votingModel.title?.let {
            requireView().findViewById<AppCompatTextView>(ResourceIds.tvVotingTitle).text = it
        }
    }

    /**
     * haveUserVotes is captured once at bind time. The bottom callback reports a tap as used only
     * when the user had votes and the top container accepted the option. selectOption also
     * requires that nothing is loading, yet the callback still returns usedVote while loading.
     */
    private fun bindPairedVoting(votingModel: VotingModel, haveUserVotes: Boolean) {
        requireView().findViewById<LinearLayout>(ResourceIds.pairedVotingContainer).isVisible = true
        requireView().findViewById<VotingPairedTopContainer>(ResourceIds.pairedTopContainer).bindData(
            votingModel.question ?: "",
            votingModel.votingSectionsConfig?.sectionTitle ?: "",
            votingModel.numberOfPairsPossible(),
        ) {
            applyPairedVotes(it)
        }

        requireView().findViewById<VotingPairedBottomContainer>(ResourceIds.pairedBottomContainer).bind(
            votingModel,
        ) {
            val usedVote = haveUserVotes
                && requireView().findViewById<VotingPairedTopContainer>(ResourceIds.pairedTopContainer)
                    .voteOption(it)
            if (viewModel.getLoadingLiveData().value != true && usedVote) {
                selectOption(it)
            }
            usedVote
        }
    }

    /**
     * Every non-null side of the couple goes through selectOption with removeOption=true, which
     * removes it from the view model's votes. scrollToLastPair is passed on to the top container.
     */
    private fun applyPairedVotes(it: CoupleItemData, scrollToLastPair: Boolean = true) {
        requireView().findViewById<VotingPairedBottomContainer>(ResourceIds.pairedBottomContainer)
            .showSelectedOptions(it.leftItem, it.rightItem)
        requireView().findViewById<VotingPairedTopContainer>(ResourceIds.pairedTopContainer)
            .showCouple(it, scrollToLastPair)
        it.leftItem?.run { selectOption(this, true) }
        it.rightItem?.run { selectOption(this, true) }
    }

    /**
     * After a cancelled vote, if the top container still has the last couple, that couple is shown
     * again without scrolling and the early return skips the reset. Otherwise both containers go
     * back to their initial state.
     */
    private fun resetPairedVotes(voteCanceled: Boolean) {
        if (voteCanceled) {
            val data = requireView().findViewById<VotingPairedTopContainer>(ResourceIds.pairedTopContainer).getLastVotingData()
            if (data != null) {
                applyPairedVotes(data, false)
                return
            }
        }
        requireView().findViewById<VotingPairedTopContainer>(ResourceIds.pairedTopContainer).reset()
        requireView().findViewById<VotingPairedBottomContainer>(ResourceIds.pairedBottomContainer).showAllOptions()
    }

    /**
     * Each option is cleared and redrawn in the adapter one by one; the map itself keeps all its
     * entries.
     */
    private fun deselectAll(optionsMap: HashMap<Long, VotingOption>) {
        for ((_, option) in optionsMap) {
            option.isSelected = false // reset option view
            adapter.updateOptionSelection(option)
        }
    }

    /**
     * Does nothing when the options LiveData is null. Paired voting clears the view model's votes
     * only when voteCanceled is false, because action 5 keeps the restored couple. List voting
     * always deselects every row and clears the votes.
     */
    private fun cancelVotes(voteCanceled: Boolean = false) {
        viewModel.getVotingOptionsLiveData().value?.run {
            if (viewModel.isPairedVoting2()) {
                resetPairedVotes(voteCanceled)
                if (!voteCanceled) viewModel.clearVotes()
            } else {
                deselectAll(this)
                viewModel.clearVotes()
            }
        }
    }

    /**
     * With no votes left, this shows the dialog, marks voting done and cancels. Otherwise it
     * removes or adds the option without the view model's second-argument behaviour. After an add,
     * the paired-couples dialog is posted 100 ms later on the top container, but only if it holds
     * couples.
     */
    internal fun selectOption(option: VotingOption, removeOption: Boolean = false) {
        if (!viewModel.areVotesAvailable()) {
            showInfoDialog(DialogFactory.createNoMoreVotesDialog())
            viewModel.saveVotingDone()
            cancelVotes()
            viewModel.getVotingOptionsLiveData().value = null
        } else if (removeOption) {
            viewModel.removeVotingOption(option, false)
        } else {
            viewModel.addVotingOption(option, false)
            val topContainer = requireView().findViewById<VotingPairedTopContainer>(ResourceIds.pairedTopContainer)
            if (topContainer.hasCouples()) {
                topContainer.postDelayed({
                    showPairedCouplesVote()
                }, 100)
            }
        }
    }

    /**
     * Each bind installs a new LinearLayoutManager and replaces all adapter items. Navigation
     * actions and vote clicks are dropped while the view model reports loading, and null
     * navigation actions are ignored.
     */
    private fun bindListVoting(votingModel: VotingModel, haveUserVotes: Boolean) {
        val recyclerView = requireView().findViewById<RecyclerView>(ResourceIds.rv_voting)
        recyclerView.isVisible = true
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@VotingFragment.adapter
        }

        val items = VotingItemFactory.buildItems(
            votingModel = votingModel,
            userCanVote = haveUserVotes,
            navigationListener = { action ->
                // here we are dispatching clicks in case VM is not busy
                if (viewModel.getLoadingLiveData().value != true && action != null) {
                    navigateTo(action)
                }
            },
        ) { option ->
            // disallow voting when loading
            if (viewModel.getLoadingLiveData().value != true) {
                handleVoteClick(option)
            }
        }

        adapter.setItems(items)
    }

    /**
     * A throwable is logged; a null one sends the stop event instead. Votes are reset on
     * UnknownHostException or when offline, but the dialog depends only on connectivity. For
     * example, an UnknownHostException while connected resets the votes and still shows the
     * general send-error dialog.
     */
    private fun handleError(throwable: Throwable?) {
        if (throwable != null) {
            Logger.logException("VOTING Error", throwable)
        } else {
            reportVotingSuccess()
        }

        // Connection error
        val noNetwork = !NetworkUtils.isConnected()

        // on error reset votes
        if (throwable is UnknownHostException || noNetwork) {
            viewModel.resetVotingCount()
            refreshAdapter()
            cancelVotes()
        }

        if (noNetwork) {
            reportVotingError()
            showInfoDialog(DialogFactory.createSendVoteNetworkErrorDialog())
        } else {
            showInfoDialog(DialogFactory.createSendVoteErrorDialog())
        }
    }

    /**
     * first is the success flag and second the error. The bonus-vote offer appears once: only when
     * the feature is on, ads were not yet shown and no votes remain. setAdsShown(true) stops it
     * from being offered again, and an active subscription picks the VIP variant. On failure,
     * votes are cancelled before handleError may cancel again.
     */
    private fun handleVotingResult(it: Pair<Boolean, Throwable?>?) {
        if (it != null) {
            if (it.first) {
                if (featuresConfig.isBonusVoteEnabled()
                    && !viewModel.wasAdsShown()
                    && !viewModel.areVotesAvailable()
                ) {
                    viewModel.setAdsShown(true)

                    if (NoOpSubscriptionManager.isSubscriptionActive()) {
                        showInfoDialog(DialogFactory.createSecondVoteVipDialog())
                    } else {
                        showInfoDialog(DialogFactory.createSecondVoteDialog())
                    }
                } else {
                    viewModel.saveVotingDone()
                    showInfoDialog(DialogFactory.createVotingDoneDialog())
                }
                refreshAdapter()
            } else {
                cancelVotes()
                handleError(it.second)
            }
            viewModel.getResultLiveData().value = null
        }
    }

    /**
     * The tracker for the configured ad type is unregistered on both outcomes, matching the
     * registration in onStoreAdRequested.
     */
    private fun handleVideoVotingEnabled(enabled: Boolean?) {
        if (enabled != null) {
            if (!enabled) {
                showInfoDialog(DialogFactory.createNoMoreVotesDialog())
                viewModel.saveVotingDone()
            } else {
                viewModel.submitBonusVote()
            }
            AdTrackerRegistry.unregister(featuresConfig.adType)

            viewModel.getVideoVotingEnabledLiveData().value = null
        }
    }

    /**
     * Only the store ad type registers a tracker, but every ad type starts observing the
     * video-voting result.
     */
    private fun onStoreAdRequested() {
        if (featuresConfig.adType == AdType.STORE_AD_TYPE) {
            AdTrackerRegistry.register(StoreAdTracker())
        }
        viewModel.observeVideoVotingEnabled()
    }

    /**
     * true cancels the current selections so the user can vote again. false marks voting done when
     * online; offline it reports an error and shows the network dialog without marking voting
     * done.
     */
    private fun handleBonusVote(bonusVote: Boolean?) {
        if (bonusVote != null) {
            if (bonusVote) {
                cancelVotes()
                refreshAdapter()
            } else if (NetworkUtils.isConnected()) {
                viewModel.saveVotingDone()
                showInfoDialog(DialogFactory.createNoMoreVotesDialog())
            } else {
                reportVotingError()
                showInfoDialog(DialogFactory.createSendVoteNetworkErrorDialog())
            }
            viewModel.getBonusVoteLiveData().value = null
        }
    }

    companion object {

        /**
         * Plain constructor call with no arguments bundle; the fragment reads all its data from
         * the view model.
         */
        fun createInstance(): VotingFragment {
            return VotingFragment()
        }
    }
}
