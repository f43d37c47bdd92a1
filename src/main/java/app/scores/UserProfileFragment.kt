/*
 * Shows a profile screen that switches between a logged-out layout, with login and document
 * buttons, and a logged-in layout with avatar, points and a ranking list. User data from
 * mainViewModel picks the layout through showProfileState. Score responses from
 * BandsScoringViewModel go through applyScores into updateRanking, which fills the shared
 * rankingAdapter and scrolls to the current user's row. Scores reload on resume, on entering the
 * logged-in state and through the refresh action, but only while UserRepository reports a login.
 * The binding is inflated in onCreateView, and every handler that touches views depends on that
 * having happened.
 */
package app.scores

import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.PointsBaseBinding
import app.ext.getNetworkClient
import app.ext.toHtmlText
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.teams.scoring.ScoringViewBinder
import app.theme.applyThemeTint
import app.util.Logger
import app.webview.LinkOpener
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.rtl2apps.loveisland.R
import dialog.DialogAction
import dialog.DialogFactory
import rtl2.whitelabel.AppController
import rtl2.whitelabel.common.recyclerv2.CenterLayoutManager
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.scoring.data.GetUserScoresResponse
import rtl2.whitelabel.core.scoring.data.UserScore
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.user.data.UserModel
import rtl2.whitelabel.modules.user.EditProfileActivity
import rtl2.whitelabel.utils.ImageLoader

class UserProfileFragment: UserProfileBaseFragment() {

    companion object Factory{
        fun create(): UserProfileFragment {
            return UserProfileFragment()
        }
    }

    private lateinit var binding: PointsBaseBinding
    private val rankingAdapter = RecyclerAdapter()
    private var layoutManager: CenterLayoutManager? = null
    /**
     * Created lazily and scoped to this fragment, so the same instance serves the observer in
     * initDefaults and each loadScores call.
     */
    private val scoresViewModel: BandsScoringViewModel by lazy {
        ViewModelProvider(this).get(BandsScoringViewModel::class.java)
    }
    /**
     * One ScoringViewBinder serves two roles: it binds the bands scoring and owns the
     * pull-to-refresh action on the root view.
     */
    private val helper: ScoringListener by lazy { ScoringViewBinder() }
    /**
     * Adapter position last scrolled to. It starts at 0, so a user ranked first never triggers a
     * scroll, and later updates scroll only when the position changes.
     */
    private var lastRankIndex = 0

    /**
     * Runs on every switch to the logged-out state and sets all listeners again each time, which
     * only replaces the earlier ones.
     */
    private fun bindViews() {
        binding.layoutLoggedOut.visibility = View.VISIBLE
        binding.layoutLoggedIn.visibility = View.GONE

        binding.btnLogin.setOnClickListener(this::onLoginClicked)

        val loginText = getString(R.string.label_user_profile_desc).toHtmlText(false)
        binding.tvLoginDesc.text = loginText

        val loginText2 = getString(R.string.label_user_profile_desc2).toHtmlText(false)
        binding.tvLoginDesc2.text = loginText2

        binding.btnInfo.setOnClickListener(this::onInfoClick)

        binding.btnSweepstakes.setOnClickListener(this::onSweepstakesClick)

        binding.btnConditions.setOnClickListener(this::onConditionsClick)
    }

    private fun onLoginClicked(v: View) {
        // Login starts only when the current user is not a real user. Missing user data gives
        // null, and null != true, so login still starts.
        mainViewModel.takeIf { UserRepository.userDataBS.value?.isRealUser() != true }?.startLogin(this)
    }

    private fun showUserProfile(user: UserModel) {
        binding.layoutLoggedOut.visibility = View.GONE
        binding.layoutLoggedIn.visibility = View.VISIBLE

        binding.userAvatar.setUserModel(user)
        binding.tvUsername.text = user.user?.username
        binding.btnSettings.setOnClickListener(this::onSettingsClick)

        // Each call installs a new CenterLayoutManager but keeps the same adapter, so items
        // already loaded stay in place.
        setupRankingList()

        // Fills points from scores already cached in the view model. applyScores overwrites this
        // text when a new response arrives.
        scoresViewModel.scores.value?.me?.let {
            binding.tvPoints.text = getString(R.string.num_points, it.score)
        }

        binding.btnPointsInfo.setOnClickListener(this::onRankingInfoClick)

        setupRefresh()
    }

    private fun showProfileState(user: UserModel) {
        if(!user.isRealUser()) {
            bindViews()
        }
        else {
            // The request starts before the layout is shown, so the observer can fill the ranking
            // as soon as the data arrives.
            refreshScores()
            showUserProfile(user)
        }
    }

    private fun showSettingsSheet() {
        activity?.let { activity ->
            val bottomSheetDialog = BottomSheetDialog(activity)
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_sheet_settings, null)

            view.findViewById<TextView>(R.id.tv_settings).setOnClickListener { v ->
                openEditProfile(bottomSheetDialog, v)
            }

            view.findViewById<TextView>(R.id.tv_logout).setOnClickListener { v ->
                onSignOutClicked(bottomSheetDialog, v)
            }

            bottomSheetDialog.setContentView(view)
            bottomSheetDialog.show()
        }
    }

    /**
     * The sheet is dismissed even when runWithFreshToken does not open the editor.
     */
    private fun openEditProfile(bottomSheetDialog : BottomSheetDialog, view: View){
        mainViewModel.runWithFreshToken {
            val intent = Intent(view.context, EditProfileActivity::class.java)
            view.context.startActivity(intent)
        }
        bottomSheetDialog.dismiss()
    }

    private fun onSignOutClicked(bottomSheetDialog : BottomSheetDialog, view: View) {
        // The dialog's button press comes back through onInfoDialogAction. The sheet closes right
        // away, without waiting for that answer.
        showInfoDialog(DialogFactory.createLogoutDialog())
        bottomSheetDialog.dismiss()
    }

    override fun onInfoDialogAction(infoDialogAction: DialogAction?) {
        when(infoDialogAction?.actionId)
        {
            // Only the action with id 9 is handled. Any other id, or a null action, does nothing.
            9 -> {
                mainViewModel.logout()
                // The app restarts after logout so that no screen keeps state from the previous
                // user.
                activity?.let { AppController.restartApp(it) }
            }
        }
    }

    override fun onThemeSwitched() {
        super.onThemeSwitched()

        // Re-applies the network background and the tint on the three buttons so they match the
        // new theme.
        ImageLoader.setBackgroundFromResource(binding.root, getNetworkClient().backgroundResId)
        binding.btnLogin.applyThemeTint()
        binding.btnPointsInfo.applyThemeTint()
        binding.btnSettings.applyThemeTint()
    }

    override fun initDefaults() {
        mainViewModel.userDataLiveData.observe(this) { model -> onUserChanged(model) }
        mainViewModel.loadingLD.observe(this) { loading -> onLoadingChanged(loading) }

        scoresViewModel.scores.observe(this) { scores -> applyScores(scores) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainViewModel.refreshSession()
        // Reads the hosting activity's intent, so the toast appears whenever that activity was
        // started with the "failed" extra set to true.
        if (requireActivity().intent.getBooleanExtra("failed", false))
            Toast.makeText(requireContext(), "Login Cancelled", Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_profile, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        refreshScores()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies user data that is already cached to the new view. Later changes arrive through
        // the userDataLiveData observer.
        mainViewModel.userDataLiveData.value?.let { userData -> showProfileState(userData) }
    }

    override fun getAnalyticsScreenName(): String? {
        // Returns no screen name until user data has loaded.
        return if (mainViewModel.userDataLiveData.value == null) null else "Profile"
    }

    private fun onUserChanged(user: UserModel) {
        showProfileState(user)
    }

    private fun onLoadingChanged(loading: Boolean) {
        // Disables login while a load is running, which prevents a second login from starting.
        binding.btnLogin.isEnabled = !loading
    }

    private fun applyScores(scoresResponse: GetUserScoresResponse?) {
        scoresResponse?.apply {
            // Copies the list into a mutable one so the current user can be appended without
            // changing the response. A null topUsers skips the ranking entirely.
            topUsers?.toMutableList()?.let { users ->
                val me = scoresResponse.me
                if(me != null) {
                    // The user is matched by uid. For example, if me sits at index 3 of 10, rank
                    // is 3 and the list is unchanged.
                    val index = users.indexOfFirst { u -> u.uid == me.uid }
                    var rank = 0
                    rank = index
                    // the current user is not among the top users, so append them at the end
                    if (index == -1) {
                        // Appended at the end, so the rank equals the old list size. With 10 top
                        // users, me lands at index 10 in an 11-entry list.
                        rank = users.size
                        users.add(me)
                    }

                    // When me is null, the ranking and the points text are left as they were.
                    updateRanking(users, me, rank)
                }
            }

            bandsScoring?.let { scoring ->
                if (ConfigsRepository.getConfig().value?.getModuleByType(ModuleTypes.TEAM_SELECTION) != null) {
                    helper.bindScoring(scoring)
                }
            }
        }
    }

    private fun updateRanking(users: List<UserScore>, me: UserScore, myRank: Int) {
        val board = binding.layoutRanking
        // Animates layout changes in the ranking container caused by the updates below.
        TransitionManager.beginDelayedTransition(board)

        binding.tvPoints.text = getString(R.string.num_points, me.score)

        rankingAdapter.setItems(UserScoreItem.buildItems(users, configModel?.getModuleByType(ModuleTypes.TEAM_SELECTION) == null))

        // Keeps the scroll target inside the adapter. For example, myRank 12 with 11 items gives
        // 10, the last row.
        val rank = minOf(myRank, rankingAdapter.itemCount - 1)

        if (lastRankIndex != rank)
            // Scrolling waits 500 ms so the new items can lay out first. Any exception is only
            // logged.
            binding.rvTotalRanking.postDelayed({
                try {
                    binding.rvTotalRanking.smoothScrollToPosition(rank)
                } catch (e: Throwable) {
                    Logger.logException("Exception thrown: ", e)
                }
            }, 500)

        lastRankIndex = rank
    }

    private fun onInfoClick(view: View) {
        openInfoScreen()
    }

    private fun onSweepstakesClick(view: View) {
        openSweepstakesDocument()
    }

    private fun onConditionsClick(view: View) {
        openSweepstakesConditions()
    }

    private fun onSettingsClick(view: View) {
        showSettingsSheet()
    }

    private fun onRankingInfoClick(view: View) {
        openInfoScreen()
    }

    private fun setupRefresh() {
        helper.setRefreshAction(binding.root) { refreshScores() }
    }

    private fun refreshScores() {
        // Scores are never requested for a logged-out user, so a refresh in that state does
        // nothing.
        if (UserRepository.isUserLoggedIn()) {
            scoresViewModel.loadScores()
        }
    }

    private fun openSweepstakesDocument() {
        LinkOpener.openLink("https://sso.example/documents/getByIdentifier?identifier=gewinnspielloveisland&format=html", null, false) { event -> navigateTo(event) }
    }

    private fun openSweepstakesConditions() {
        var openLink: String? = null

        configModel?.getModuleById("info_conditions")?.let {
            // A configured conditions module takes precedence, and the return skips the link
            // fallback.
            navigateTo(NavigationEvent(NavigationActivityType.USER_PROFILE, NavigationFragmentType.INFO_SCREEN, it))
            return
        }

        // Falls back to the document link in the SSO config. If that link is missing, openLink
        // stays null and is passed on as null.
        ConfigsRepository.getConfig().value?.sso?.ssoDocumentGewinnspiel?.let { link ->
            openLink = link
        }

        LinkOpener.openLink(openLink, null, false) { event -> navigateTo(event) }
    }

    private fun openInfoScreen() {
        configModel?.apply {
            getModuleByType(ModuleTypes.INFO_SCREEN)?.let {
                // The config's info-screen module wins. The return keeps the default points screen
                // from opening as well.
                navigateTo(NavigationEvent(NavigationActivityType.USER_PROFILE, NavigationFragmentType.INFO_SCREEN, it))
                return
            }
        }

        // we don't have a module to open so just launch the default points screen
        navigateTo(NavigationEvent(NavigationActivityType.USER_PROFILE, NavigationFragmentType.USER_POINTS))
    }

    private fun setupRankingList() {
        // Built from the fragment's context, which is available because this method runs only
        // after the view exists.
        layoutManager = CenterLayoutManager(context)

        binding.rvTotalRanking.layoutManager = layoutManager
        binding.rvTotalRanking.adapter = rankingAdapter
    }
}
