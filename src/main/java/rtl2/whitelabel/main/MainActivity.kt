/*
 * Main host screen: it shows fragments in a container and builds the left drawer, right drawer,
 * bottom navigation bar and header from the configured module list, and it reflects voting and
 * ad-tracking state from a VotingViewModel. onCreate inflates the layout, stores the header views
 * and wires the vote button and the banner click. onRefresh subscribes to the view model's live
 * data, and each config update flows through applyModules into the setup methods and updateHeader.
 * Navigation to the VOTING fragment type is intercepted and turned into a view-model check, whose
 * answer returns through deeplinkStateLiveData. Voting polling runs between onResume and onPause.
 */
package rtl2.whitelabel.main

import analytics.TrackingManager
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.BaseActivity
import com.bumptech.glide.Glide
import de.rtl2apps.loveisland.R
import dialog.DialogAction
import dialog.DialogFactory
import app.ext.getDimension as getDimension2
import app.ext.hide
import app.ext.openAdsPrivacySettings
import app.ext.show
import app.util.Logger.logDebug
import app.drawer.ui.DrawerMenuAdapter
import app.menu.model.MenuItemEntry
import app.menu.model.VoteViewData
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.navigation.Navigator
import app.pushsettings.PushSettingsViewModel
import rtl2.whitelabel.ads.gujems.GujemsTracker
import rtl2.whitelabel.common.views.HeaderCustomView
import rtl2.whitelabel.core.getFeaturesConfig
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.config.ModuleTypesProvider
import rtl2.whitelabel.core.config.configinnerclasses.Defaults
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.documents.DocumentsRepository
import rtl2.whitelabel.core.voting.VotingRepository
import rtl2.whitelabel.core.voting.data.VotingDeeplinkState
import rtl2.whitelabel.modules.user.DocumentAcceptanceActivity
import rtl2.whitelabel.utils.Logger
import rtl2.whitelabel.utils.RecyclerItemClickSupport
import rtl2.whitelabel.utils.SelfDestructingAction
import rtl2.whitelabel.view.component.navigation.NavigationBar
import app.tracking.StatusTrackEvent
import app.voting.VotingViewModel

/**
 * The fragment types registered in initializeListeners are the ones this activity declares it
 * hosts; VOTING is not among them and is diverted in interceptNavigation instead.
 */
class MainActivity : BaseActivity() {

    /**
     * Holds the last inputs given to updateHeader, so the loadingLiveData observer can rebuild the
     * header with the same values. With the defaults (null, false) a rebuild shows the left
     * burger, because null || !false is true, and uses the burger_navi icon.
     */
    private var leftHeaderModule: Module? = null
    private var leftDrawerEmpty: Boolean = false

    /**
     * Scoped to this activity through ViewModelProvider(this) and created on first access, which
     * normally happens in initViewModel during onCreate.
     */
    private val mainViewModel by lazy { ViewModelProvider(this).get(VotingViewModel::class.java) }

    /**
     * Used only to start loading push settings in onCreate.
     */
    private val secondaryViewModel by lazy { ViewModelProvider(this).get(PushSettingsViewModel::class.java) }

    /**
     * Set to false in onResume and to true in onStop.
     */
    private var isStopped = false


    /**
     * Passes the inherited currentFragmentType at the time of onCreate, before the layout is set,
     * so it reflects whatever the base class holds then.
     */
    private fun initViewModel() {
        mainViewModel.syncPushSubscriptions(currentFragmentType)
    }

    /**
     * Every info dialog action, including null, only re-triggers the vote pulse refresh; the
     * action value itself is not inspected.
     */
    override fun handleInfoDialogAction(infoDialogAction: DialogAction?) {
        mainViewModel.refreshVotingPulse()
    }

    override fun setLoadingVisible(isVisible: Boolean) {
        mainViewModel.setVisible(isVisible)
    }

    /**
     * All observers use this activity as lifecycle owner, so they receive updates only while it is
     * at least started and are removed when it is destroyed.
     */
    override fun onRefresh() {
        mainViewModel.configLiveData.observe(this, Observer { configModel ->
            if (configModel != null) {
                logDebug("MainActivity: Updating config")

                // Only the dark theme touches these colors. Any other theme leaves the current
                // backgrounds in place, including the nav bar color set in onCreate.
                if (Defaults.ThemeTypes.DARK == configModel.defaults?.theme) {
                    findViewById<RecyclerView>(R.id.leftDrawerRv).setBackgroundColor(Color.parseColor("#363636"))
                    findViewById<RecyclerView>(R.id.rvRightDrawerContanier).setBackgroundColor(Color.parseColor("#363636"))
                    findViewById<NavigationBar>(R.id.bottomNavigationBar).setBgColor(Color.parseColor("#363636"))
                }

                // A null module list is handled as empty downstream: both drawers get locked
                // closed and the bottom bar is hidden.
                applyModules(configModel.modules)
            }
        })

        // Only an explicit true re-applies the cached header; false and null are ignored.
        mainViewModel.loadingLiveData.observe(this, Observer { shouldRefresh ->
            if (shouldRefresh == true) {
                updateHeader(leftHeaderModule, leftDrawerEmpty)
            }
        })

        mainViewModel.votingActiveLiveData.observe(this, Observer {
            // For an inactive vote the bar gets zero start and end times and is then reset.
            if(!it) {
                findViewById<NavigationBar>(R.id.bottomNavigationBar).showVote(
                    VoteViewData(it,0,0, mainViewModel.getVotingButtonVisibility())
                )
                findViewById<NavigationBar>(R.id.bottomNavigationBar).resetVote()
            } else {
               // An active vote reads the repository's current voting model. If none has arrived
               // yet, the bar is left unchanged until the next emission.
               val value = VotingRepository.votingModelBehaviorSubject.value
                if(value != null) {
                    findViewById<NavigationBar>(R.id.bottomNavigationBar).showVote(
                        VoteViewData(it,value.startTimeInMillis,
                            value.endTimeInMillis, mainViewModel.getVotingButtonVisibility())
                    )
                }

            }

        })

        // The pulsing flag is forwarded unchanged; it is re-requested in handleInfoDialogAction
        // and applyStatusBarColor.
        mainViewModel.pulsingLiveData.observe(this){
            findViewById<NavigationBar>(R.id.bottomNavigationBar).setVotePulsing(it)
        }

        // Each state comes from checkVotingDeeplink, triggered by interceptNavigation. NONE
        // deliberately does nothing, so a repeated or reset value shows no dialog.
        mainViewModel.deeplinkStateLiveData.observe(this) {
            when (it) {
                VotingDeeplinkState.SHOW_DEFAULT_POPUP -> {
                    showInfoDialog(DialogFactory.createNoActiveVotingDialog())
                }
                VotingDeeplinkState.SHOW_EXTENDED_POPUP -> {
                    showVotingInfo(null)
                }
                VotingDeeplinkState.NAVIGATE_TO_VOTING -> {
                    openVoting()
                }
                VotingDeeplinkState.NO_VOTING_FOR_14_DAYS -> {
                    showVotingInfo(getString(R.string.voting_inactive_last_voting_14_days_ago_description))
                }
                VotingDeeplinkState.NONE -> {}
            }
        }
        // The value is refreshed on every onResume. Show and hide each check the banner's current
        // visibility first, so repeated identical values don't rewrite the layout.
        mainViewModel.adTrackingLimitLiveData.observe(this) { isLimited ->
            if (isLimited) {
                showGaidBanner()
            } else {
                hideGaidBanner()
            }
        }
    }

    /**
     * Used by the vote button (null description), the extended popup (null) and the 14-day state
     * (a string resource); the status text is read from the view model at call time.
     */
    private fun showVotingInfo(description: String?) {
        showInfoDialog(
            DialogFactory.createVotingInactiveDialog(
                mainViewModel.getVotingStatusText(),
                description
            )
        )
    }

    /**
     * Builds an event whose activity and fragment types are both VOTING; it is called only after
     * the vote is known to be active or the view model requested it.
     */
    private fun openVoting() {
        navigateTo(
            NavigationEvent(
                NavigationActivityType.VOTING, NavigationFragmentType.VOTING
            )
        )
    }

    /**
     * Mirror of showGaidBanner. The fragment container goes back to being anchored at the parent
     * bottom, with a bottom margin equal to the tab bar height.
     */
    private fun hideGaidBanner() {
        val bannerLayout = findViewById<LinearLayout>(R.id.gaidBanner)
        if (bannerLayout.visibility == View.VISIBLE) {
            bannerLayout.hide()
            val layoutParams = findViewById<FrameLayout>(R.id.fragmentContainer).layoutParams as RelativeLayout.LayoutParams
            // ALIGN_PARENT_BOTTOM is added and ABOVE removed, so only one vertical anchor remains;
            // keeping both would conflict with the banner-anchored state.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            // The dimension is truncated to whole pixels, for example 147.6 becomes 147.
            val bottomMargin = getDimension2(R.dimen.tab_bar_height).toInt()
            layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                bottomMargin
            )
            layoutParams.removeRule(RelativeLayout.ABOVE)
            // Assigning the params back is what makes the container re-lay out with the changed
            // rules.
            findViewById<FrameLayout>(R.id.fragmentContainer).layoutParams = layoutParams
        }
    }

    /**
     * Makes the banner visible, loads its image and re-anchors the fragment container directly
     * above the banner with no bottom margin, replacing the parent-bottom rule.
     */
    private fun showGaidBanner() {
        val bannerLayout = findViewById<LinearLayout>(R.id.gaidBanner)
        if (bannerLayout.visibility != View.VISIBLE) {
            bannerLayout.show()
            // The banner image is loaded each time the banner goes from hidden to visible.
            Glide.with(findViewById<AppCompatImageView>(R.id.gaidBannerImage))
                .load(R.raw.settings)
                .into(findViewById<AppCompatImageView>(R.id.gaidBannerImage))
            val layoutParams = findViewById<FrameLayout>(R.id.fragmentContainer).layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.gaidBanner) // Position above the banner
            layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                0
            )
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            findViewById<FrameLayout>(R.id.fragmentContainer).layoutParams = layoutParams

        }
    }

    /**
     * Only the container id is set here; the other views are looked up in onCreate after
     * setContentView.
     */
    override fun initializeViews() {
        fragmentContainerId = R.id.fragmentContainer
    }

    /**
     * Registers every fragment type this activity accepts in the inherited supportedFragmentTypes
     * collection.
     */
    override fun initializeListeners() {
        supportedFragmentTypes.add(NavigationFragmentType.NEWS)
        supportedFragmentTypes.add(NavigationFragmentType.BLANK)
        supportedFragmentTypes.add(NavigationFragmentType.MORE)
        supportedFragmentTypes.add(NavigationFragmentType.WEBVIEW)
        supportedFragmentTypes.add(NavigationFragmentType.DEEP_LINK)
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_POLL)
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_QUIZ)
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_SWIPER)
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_SWING_O_METER)
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_GALLERY)
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_TEXT_IMAGE)
        supportedFragmentTypes.add(NavigationFragmentType.USER_PROFILE)
        supportedFragmentTypes.add(NavigationFragmentType.USER_POINTS)
        supportedFragmentTypes.add(NavigationFragmentType.CHAT)
        supportedFragmentTypes.add(NavigationFragmentType.PERSON_OVERVIEW)
        supportedFragmentTypes.add(NavigationFragmentType.START_PAGE)
        supportedFragmentTypes.add(NavigationFragmentType.FEED_PAGE)
        supportedFragmentTypes.add(NavigationFragmentType.VIDEOS)
        supportedFragmentTypes.add(NavigationFragmentType.PERSON_DETAILS)
        supportedFragmentTypes.add(NavigationFragmentType.ARTICLE)
        supportedFragmentTypes.add(NavigationFragmentType.RANKING)
        supportedFragmentTypes.add(NavigationFragmentType.PUSH_SETTINGS)
        supportedFragmentTypes.add(NavigationFragmentType.SUBSCRIPTION_SETTINGS)
        supportedFragmentTypes.add(NavigationFragmentType.POWER_POLL)
        supportedFragmentTypes.add(NavigationFragmentType.NEWS_EXTENDED)
    }

    /**
     * Besides the base status bar handling, it refreshes the vote pulse and the nav bar items. The
     * safe call tolerates the nav bar not being found, for example before the layout exists.
     */
    override fun applyStatusBarColor() {
        super.applyStatusBarColor()

        mainViewModel.refreshVotingPulse()
        findViewById<NavigationBar>(R.id.bottomNavigationBar)?.refreshItems()
    }

    /**
     * Picks the Module that positions the nav bar: a Module payload is used directly; otherwise a
     * label produces a fresh Module whose only set field is id; otherwise null. Example: an event
     * with label L and a non-Module payload yields Module(id = L).
     */
    override fun handleNavigation(navigationEvent: NavigationEvent) {
        super.handleNavigation(navigationEvent)
        val module = if (navigationEvent.payload is Module) {
            navigationEvent.payload as Module?
        } else if (navigationEvent.label != null) {
                val dummy = Module()
                dummy.id = navigationEvent.label
                dummy
            } else {
                null
            }
        findViewById<NavigationBar>(R.id.bottomNavigationBar).setPositionDependsOnFragmentType(module)
    }

    /**
     * VOTING events are consumed by returning true, so the base class never handles them. The
     * outcome arrives later through deeplinkStateLiveData.
     */
    override fun interceptNavigation(navigationEvent: NavigationEvent): Boolean {
        if (navigationEvent.navigationFragmentType === NavigationFragmentType.VOTING) {
            mainViewModel.checkVotingDeeplink()
            return true
        }

        return super.interceptNavigation(navigationEvent)
    }

    /**
     * initViewModel runs before setContentView, so it must not rely on views. headerCustomView and
     * headerWebView must be assigned before updateHeader runs, because it skips any header that is
     * still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()

        // The Gujems tracker is attached as a lifecycle observer only when the feature config
        // enables it.
        if (getFeaturesConfig().isGujemsEnabled()) {
            lifecycle.addObserver(GujemsTracker)
        }

        this.secondaryViewModel.loadPushSettings()


        // The layout comes from the core module's R class, while all ids and other resources use
        // the app's R.
        setContentView(rtl2.whitelabel.core.R.layout.activity_main)

        // Lets the window resize when the soft keyboard appears, rather than covering content.
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        headerCustomView = findViewById(R.id.header)
        headerWebView = findViewById(R.id.headerWeb)

        findViewById<NavigationBar>(R.id.bottomNavigationBar)
            .setBgColor(ContextCompat.getColor(applicationContext, R.color.bottom_nav_background_color))

        // The vote button tracks a status event with the current active flag before deciding.
        // Active opens voting; inactive shows the info dialog without a description.
        findViewById<NavigationBar>(R.id.bottomNavigationBar)
            .setVoteViewAction {
                val active = mainViewModel.isVotingActive()
                TrackingManager.onTrackEvent(StatusTrackEvent(active))
                if (active) {
                    openVoting()
                } else {
                    showVotingInfo(null)
                }
            }

        // Tapping the ad-tracking banner opens the ads privacy settings.
        findViewById<LinearLayout>(R.id.gaidBanner).setOnClickListener {
            openAdsPrivacySettings()
        }

    }

    /**
     * Paired with startVotingPoll in onResume, so polling runs only while the activity is in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        mainViewModel.stopVotingPoll()
    }

    /**
     * The annotation silences the lint warning about locking orientation in code.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onResume() {
        super.onResume()
        isStopped = false

        // Pending deeplinks are checked first on each resume, before orientation and polling are
        // set up.
        checkPendingDeeplink()
        // Portrait is re-requested on every resume.
        this@MainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        mainViewModel.startVotingPoll()

        mainViewModel.refreshAdTrackingLimit()

        // The callback opens the document acceptance screen; checkDocuments decides whether it is
        // invoked, and it can run on any resume.
        DocumentsRepository.checkDocuments {
            val intent = Intent(this, DocumentAcceptanceActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onStop() {
        super.onStop()
        isStopped = true
    }

    /**
     * Gravity.START and END follow layout direction, so the left drawer opens from the right side
     * in RTL layouts.
     */
    private fun openLeftDrawer() {
        findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.START)
    }

    private fun openRightDrawer() {
        findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.END)
    }

    private fun openLeftHeaderModule(module: Module) {
        navigateToModule(module)
    }

    /**
     * Sorts modules by their navigation flags, treating null flags as false. A naviLeft module of
     * type MORE becomes the header module and is kept out of every list; if several match, the
     * last wins. Any other module may land in several lists: naviLeft and naviTab puts it in both
     * the left drawer and the bottom bar.
     */
    private fun applyModules(modules: List<Module>?) {
        val leftDrawerMenuItems = ArrayList<Module>()
        val rightDrawerMenuItems = ArrayList<Module>()
        val bottomNavigationEntries = ArrayList<Module>()
        var leftHeaderModule: Module? = null

        if (modules != null && modules.isNotEmpty()) {
            for (i in modules.indices) {
                val module = modules[i]
                if (module.naviLeft == true && module.moduleType === ModuleTypes.MORE) {
                    leftHeaderModule = module
                } else {
                    if (module.naviLeft == true) {
                        leftDrawerMenuItems.add(module)
                    }
                    if (module.naviRight == true) {
                        rightDrawerMenuItems.add(module)
                    }
                    if (module.naviTab == true) {
                        bottomNavigationEntries.add(module)
                    }
                }
            }
        }

        setupLeftDrawer(leftDrawerMenuItems)
        setupRightDrawer(rightDrawerMenuItems)
        setupBottomNavigation(bottomNavigationEntries)
        // Runs after the drawer setup, so its header settings override the burger visibility and
        // icon; the header module is used only when the left drawer is empty.
        updateHeader(leftHeaderModule, leftDrawerMenuItems.isEmpty())
    }

    /**
     * An empty list closes the start drawer, locks it closed and hides its list. Otherwise it
     * installs a vertical list, item clicks and a burger action that opens the drawer.
     */
    private fun setupLeftDrawer(leftDrawerMenuItems: ArrayList<Module>) {
        if (leftDrawerMenuItems.isEmpty()) {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.START)
            findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                Gravity.START
            )
            findViewById<RecyclerView>(R.id.leftDrawerRv).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.leftDrawerRv).layoutManager = LinearLayoutManager(
                this@MainActivity,
                LinearLayoutManager.VERTICAL, false
            )

            val leftDrawerMenu = DrawerMenuAdapter(leftDrawerMenuItems, this@MainActivity)
            findViewById<RecyclerView>(R.id.leftDrawerRv).setAdapter(leftDrawerMenu)

            RecyclerItemClickSupport.get(findViewById<RecyclerView>(R.id.leftDrawerRv))
                .setOnItemClickListener { recyclerView, position, itemView ->
                    onLeftDrawerItemClicked(
                        recyclerView,
                        position,
                        itemView
                    )
                }

            findViewById<RecyclerView>(R.id.leftDrawerRv).visibility = View.VISIBLE

            // When the left drawer has items, this stays the burger action, because updateHeader
            // replaces it only when the drawer is empty.
            val action = SelfDestructingAction(this@MainActivity::openLeftDrawer, lifecycle)
            findViewById<HeaderCustomView>(R.id.header).setLeftBurgerAction(action)
        }
    }

    /**
     * Same as the left setup, for the end drawer; here the action is also added as a lifecycle
     * observer.
     */
    private fun setupRightDrawer(rightDrawerMenuItems: ArrayList<Module>) {
        if (rightDrawerMenuItems.isEmpty()) {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.END)
            findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                Gravity.END
            )
            findViewById<RecyclerView>(R.id.rvRightDrawerContanier).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rvRightDrawerContanier).layoutManager = LinearLayoutManager(
                this@MainActivity,
                LinearLayoutManager.VERTICAL,
                false
            )

            val rightDrawerMenu: DrawerMenuAdapter = DrawerMenuAdapter(rightDrawerMenuItems, this@MainActivity)
            findViewById<RecyclerView>(R.id.rvRightDrawerContanier).setAdapter(rightDrawerMenu)

            RecyclerItemClickSupport.get(findViewById<RecyclerView>(R.id.rvRightDrawerContanier))
                .setOnItemClickListener { recyclerView, position, itemView ->
                    onRightDrawerItemClicked(
                        recyclerView,
                        position,
                        itemView
                    )
                }

            findViewById<RecyclerView>(R.id.rvRightDrawerContanier).visibility = View.VISIBLE

            val action = SelfDestructingAction(this@MainActivity::openRightDrawer, lifecycle)
            lifecycle.addObserver(action)
            // updateHeader, called right after, sets the right burger invisible.
            findViewById<HeaderCustomView>(R.id.header).setRightBurgerAction(action)
        }
    }

    /**
     * Each module gets a menu entry whose action builds its navigation event when tapped. An empty
     * list hides the bar; a non-empty one makes it visible again.
     */
    private fun setupBottomNavigation(bottomNavigationEntries: ArrayList<Module>) {
        if (bottomNavigationEntries.isEmpty()) {
            findViewById<NavigationBar>(R.id.bottomNavigationBar).visibility = View.GONE
        } else {
            val items = ArrayList<MenuItemEntry>()

            for (module in bottomNavigationEntries) {
                val item = MenuItemEntry()
                item.module = module
                item.action =
                        SelfDestructingAction({ navigateTo(Navigator.createNavigationEvent(module)) }, lifecycle)
                items.add(item)
            }

            findViewById<NavigationBar>(R.id.bottomNavigationBar).populateItems(items,lifecycle)
            findViewById<NavigationBar>(R.id.bottomNavigationBar).visibility = View.VISIBLE
        }
    }

    /**
     * Caches its inputs for the loadingLiveData rebuild. The left burger shows when a header
     * module exists or the left drawer has items; the profile is always shown, and the right
     * button and right burger are always hidden.
     */
    private fun updateHeader(leftHeaderModule: Module?, leftDrawerEmpty: Boolean) {
        this.leftHeaderModule = leftHeaderModule
        this.leftDrawerEmpty = leftDrawerEmpty

        Logger.logMessage("SET HEADER DATA")

        val headerCustomView = this.headerCustomView
        if (headerCustomView != null) {
            headerCustomView.setLeftBurgerVisible((leftHeaderModule != null) || leftDrawerEmpty == false)
            headerCustomView.setProfileVisible(true)
            headerCustomView.setRightButtonVisible(false)
            headerCustomView.setRightBurgerVisible(false)

            // The header module takes over the burger only when the left drawer is empty;
            // otherwise the burger keeps the drawer action from setupLeftDrawer with the default
            // icon.
            if ((leftHeaderModule != null) && (leftDrawerEmpty == true)) {
                headerCustomView.setLeftBurgerAction(
                    SelfDestructingAction(
                        { openLeftHeaderModule(leftHeaderModule) },
                        lifecycle
                    )
                )
                headerCustomView.setLeftBurgerIcon(ModuleTypesProvider.getIconResIdFor(leftHeaderModule))
            } else {
                headerCustomView.setLeftBurgerIcon(R.drawable.burger_navi)
            }
        }

        val headerWebView = this.headerWebView
        if (headerWebView != null) {
            // The web header's left icon navigates to the header module whether or not the left
            // drawer has items, and it does nothing when there is no header module.
            headerWebView.leftIconAction =
                {
                    if (leftHeaderModule != null) {
                        navigateToModule(leftHeaderModule)
                    }
                }

            if (leftHeaderModule != null) {
                headerWebView.setLeftIconDependsOnModule(leftHeaderModule)
            }
        }
    }

    /**
     * Shows a toast with the tapped position. Clicks are handled only when the list's adapter is a
     * DrawerMenuAdapter.
     */
    private fun onLeftDrawerItemClicked(recyclerView: RecyclerView, position: Int, v: View?) {
        Toast.makeText(this, "DrawerItem left " + position + " clicked!", Toast.LENGTH_SHORT).show()

        if (recyclerView.getAdapter() is DrawerMenuAdapter) {
            val adapter = recyclerView.getAdapter() as DrawerMenuAdapter?
            val module = adapter!!.getModuleAt(position)
            // Navigate only once the drawer has finished closing
            findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(object :
                DrawerLayout.SimpleDrawerListener() {
                // The listener removes itself after its first close event, so later closes don't
                // navigate again.
                override fun onDrawerClosed(drawerView: View) {
                    navigateToModule(module)

                    findViewById<DrawerLayout>(R.id.drawerLayout).removeDrawerListener(this)
                }
            })

            // The close is requested after the listener is registered, so its close event cannot
            // be missed.
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.START)
        }
    }

    /**
     * Mirror of the left handler for the end drawer: it shows a toast, then navigates once the
     * drawer has closed.
     */
    private fun onRightDrawerItemClicked(recyclerView: RecyclerView, position: Int, v: View?) {
        Toast.makeText(this, "DrawerItem right " + position + " clicked!", Toast.LENGTH_SHORT).show()

        if (recyclerView.getAdapter() is DrawerMenuAdapter) {
            val adapter = recyclerView.getAdapter() as DrawerMenuAdapter?
            val module = adapter!!.getModuleAt(position)
            // Navigate only once the drawer has finished closing
            findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(object :
                DrawerLayout.SimpleDrawerListener() {
                // One-shot: it navigates to the captured module, then unregisters itself.
                override fun onDrawerClosed(drawerView: View) {
                    navigateToModule(module)

                    findViewById<DrawerLayout>(R.id.drawerLayout).removeDrawerListener(this)
                }
            })

            // Closing after registration ensures the listener sees this close.
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.END)
        }
    }

}
