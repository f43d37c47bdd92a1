/*
 * Base class for screens that ties each fragment to the activity-scoped navigation and auth view
 * models, the host activity's header views and a consent message. onCreate subscribes to dialog
 * actions, runs initDefaults, hands the activity to the auth model for ads and builds the consent
 * library; onResume may then load the consent message and reapplies theme, presentation and screen
 * tracking. navigateTo posts each event to the shared state model, then passes its fragment type
 * to the auth model. Payloads travel between screens as JSON under one argument key, written by
 * createPayloadBundle and read back by getPayload.
 */
package app.auth

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.navigation.NavigationViewModel
import app.player.video.VideoPlayerFragment
import app.share.ShareHelper
import app.tracking.ScreenNameEvent
import analytics.TrackingManager
import consent.ConsentManager
import de.rtl2apps.loveisland.R
import dialog.DialogAction
import dialog.DialogInfo
import welnelin.WelneLinManager
import com.lorrefen.cmplibrary.NativeMessageController
import com.lorrefen.cmplibrary.SpClient
import com.lorrefen.cmplibrary.SpConsentLib
import com.lorrefen.cmplibrary.core.nativemessage.MessageStructure
import com.lorrefen.cmplibrary.model.ConsentAction
import com.lorrefen.cmplibrary.model.exposed.SPConsents
import org.json.JSONObject
import rtl2.whitelabel.AppController
import rtl2.whitelabel.common.views.HeaderCustomView
import rtl2.whitelabel.common.views.HeaderWebView
import rtl2.whitelabel.core.BasePayload
import rtl2.whitelabel.core.Cache
import rtl2.whitelabel.core.config.ConfigModel
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.utils.CommonUtils
import rtl2.whitelabel.utils.JsonUtils
import rtl2.whitelabel.utils.Logger
import rtl2.whitelabel.utils.SelfDestructingAction

abstract class BaseNavigationFragment: Fragment() {

    companion object {}

    /**
     * Views keyed by int; emptied on every onDestroyView through clearViewCache.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Created in onCreate and used by onResume and the listener callbacks; set to null when the
     * listener gets onSpFinished, after which the safe call in onResume skips loadMessage.
     */
    private var consentLib: SpConsentLib? = null
    /**
     * Both models are scoped to the activity, so every fragment in the same activity shares one
     * instance; first access needs an attached activity, because activity!! throws otherwise.
     */
    val stateViewModel: NavigationViewModel by lazy { ViewModelProvider(activity!!).get(NavigationViewModel::class.java) }
    protected val mainViewModel: AuthViewModel by lazy { ViewModelProvider(activity!!).get(AuthViewModel::class.java) }

    /**
     * Registered while the fragment is constructed, because the Activity Result API requires
     * registration before the fragment is created; the outcome goes to onPermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onPermissionResult(granted)
    }

    open fun showInfoDialog(infoDialog: DialogInfo) {
        (activity as? BaseActivity)?.showInfoDialog(infoDialog)
    }

    protected open fun onInfoDialogAction(infoDialogAction: DialogAction?) {}

    protected open fun initDefaults() {}

    protected open fun observeViewLifecycle(viewLifecycleOwner: LifecycleOwner) {}

    /**
     * Resolves the activity from the context on every read; null when there is no context or the
     * host is not a BaseActivity, and the header helpers below then do nothing.
     */
    protected val headerCustomView: HeaderCustomView?
        get() {
            val currentActivity = CommonUtils.getActivity(context)
            return if (currentActivity is BaseActivity) {
                currentActivity.headerCustomView
            } else null
        }

    protected val headerWebView: HeaderWebView?
        get() {
            val currentActivity = CommonUtils.getActivity(context)
            return if (currentActivity is BaseActivity) {
                currentActivity.headerWebView
            } else null
        }

    /**
     * The runtime POST_NOTIFICATIONS permission exists only from API 33, so older devices skip
     * this; the request is launched only while the permission is not yet granted.
     */
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    /**
     * A denial shows a long toast; a grant needs no further action.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (!granted) {
            Toast.makeText(
                requireContext(),
                R.string.error_push_notifications_disabled,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    protected fun setHeaderBackButtonVisible(showBackButton: Boolean) {
        headerCustomView?.let { customHeader ->
            customHeader.setNavigationMode(showBackButton)
        }
    }

    protected fun setHeaderVisible(show: Boolean) {
        headerCustomView?.let { customHeader ->
            customHeader.setProfileVisible(show)
        }
    }

    protected fun showHeaderBackButton() {
        headerCustomView?.setNavigationMode(true)
    }

    /**
     * Does nothing unless a custom header and an activity are present. Before sharing, the
     * payload's module is set to the current navigation label, and the share button's action is
     * wrapped with the fragment lifecycle. The share-post step is posted one second later on the
     * header view.
     */
    protected fun shareItem(payload: FeedDataItem?) {
        headerCustomView?.let { customView ->
            activity?.let { activity ->
                payload?.let {
                    it.module = stateViewModel.navigationEvents.value?.label
                }
                ShareHelper.shareBranchLink(activity, payload)
                customView.setRightButton(
                    R.drawable.ic_share_icon,
                    SelfDestructingAction({
                        ShareHelper.launchChooser(activity, payload)
                    }, lifecycle)
                )

                customView.postDelayed({
                    WelneLinManager.showSharePostStep(activity)
                }, 1000)

            }
        }
    }

    /**
     * Runs observeViewLifecycle once the view exists, because viewLifecycleOwner throws if it is
     * read before onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewLifecycle(viewLifecycleOwner)
    }

    /**
     * Handles only request code 121 with non-null data, clearing the app's pending intent before
     * the auth model processes the result. A non-null callback value counts as failure and shows a
     * toast; null records the current time as the last legal-documents check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 121 && data != null) {
            (requireActivity().applicationContext as AppController).pendingIntent = null
            mainViewModel.handleAuthResult(requestCode, data) {
                if (it != null) {
                    Toast.makeText(requireContext(), "Login Failed", Toast.LENGTH_SHORT).show()
                } else {
                    PreferencesManager.setLastLegalDocumentsCheck(System.currentTimeMillis())
                }
            }
        }
    }

    /**
     * observeInfoDialogs and bindActivityToViewModel both touch mainViewModel, whose lazy getter
     * needs the activity. The consent library gets the current config's sourcePoint, which is null
     * when no config is held.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeInfoDialogs()
        initDefaults()
        bindActivityToViewModel()
        consentLib = ConsentManager.createConsentLib(
            requireActivity(),
            configModel?.sourcePoint,
            ConsentClientListener()
        )
    }

    /**
     * Ads are released before the superclass teardown runs.
     */
    override fun onDestroy() {
        releaseMainViewModel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The consent message is reloaded only after it has been shown once, and never for
     * VideoPlayerFragment. Screens with theme switching enabled rerun onThemeSwitched on every
     * resume, and tracking is skipped when the screen name is null.
     */
    override fun onResume() {
        super.onResume()
        if (PreferencesManager.getConsentShown() && this !is VideoPlayerFragment) {
            consentLib?.loadMessage()
        }
        if (isThemeSwitchingEnabled) {
            onThemeSwitched()
        }
        setupPresentation()
        getAnalyticsScreenName()?.let {
            TrackingManager.onTrackEvent(ScreenNameEvent(it))
        }
    }

    open fun isHeaderEnabled(): Boolean = false

    /** Title this screen gives its toolbar; null when it names none. */
    open val toolbarTitle: String?
        get() = null

    /** Sets how the screen shows in its host on resume; by default the host's header stays as it is. */
    protected open fun setupPresentation() {}

    /** Shows the screen as a page of its own: drawer buttons in the header instead of the back button. */
    protected fun showAsNonModal() {
        resetHeaderCustomView()
    }

    /**
     * Read fresh from the repository on every access; null when it holds no config.
     */
    protected val configModel: ConfigModel?
        get() = ConfigsRepository.config.value

    open fun isFullscreen(): Boolean {
        return false
    }

    open fun onNavigationReset() {}

    /**
     * Posts the event to the shared state model first, then lets the auth model act on its
     * fragment type.
     */
    protected fun navigateTo(navigationEvent: NavigationEvent) {
        stateViewModel.postNavigation(navigationEvent)
        dispatchNavigation(navigationEvent.navigationFragmentType)
    }

    private fun dispatchNavigation(navigationFragmentType: NavigationFragmentType) {
        mainViewModel.handleNavigationType(navigationFragmentType)
    }

    private fun releaseMainViewModel() {
        mainViewModel.releaseAds()
    }

    fun getNavigationEvent(): NavigationEvent {
        // The activity's current event; falls back to MAIN / FEED_PAGE when none is stored.
        return stateViewModel.navigationEvents.value ?: NavigationEvent(
            NavigationActivityType.MAIN, NavigationFragmentType.FEED_PAGE
        )
    }

    /**
     * A missing bundle, a missing key or an empty string logs a message and returns null;
     * otherwise the JSON string is parsed into payloadClass.
     */
    fun <T : BasePayload> getPayload(payloadClass: Class<T>): T? {
        val string = arguments?.getString("Arguments.Extra.Payload", "") ?: ""
        if (string.isEmpty()) {
            Logger.logMessage("Payload args are empty")
            return null
        }
        return JsonUtils.fromJson2(string, payloadClass)
    }

    /**
     * Counterpart of getPayload: a bundle built here and set as arguments can be read back with
     * getPayload for the same class.
     */
    fun <T : BasePayload> createPayloadBundle(payload: T): Bundle {
        val bundle = Bundle()
        bundle.putString("Arguments.Extra.Payload", JsonUtils.toJson2(payload))
        return bundle
    }

    /**
     * Observed with the fragment as owner, so delivery follows the fragment's lifecycle rather
     * than its view's.
     */
    private fun observeInfoDialogs() {
        mainViewModel.navigationEvent.observe(this) {
            onInfoDialogChanged(it)
        }
    }

    /**
     * Built-in handling goes first, and only unhandled actions reach the subclass hook. The value
     * is then posted back to null so the same action is not delivered again; that null is skipped
     * by the let.
     */
    private fun onInfoDialogChanged(infoDialogAction: DialogAction?) {
        infoDialogAction?.let {
            if (!handleInfoDialogAction(it)) {
                onInfoDialogAction(it)
            }
            mainViewModel.navigationEvent.postValue(null)
        }
    }

    /**
     * Action id 3 starts login and 18 opens push settings; any other id returns false.
     */
    private fun handleInfoDialogAction(dialogAction: DialogAction): Boolean {
        var handled = true
        when (dialogAction.actionId) {
            3 -> login()
            18 -> showPushSettings()
            else -> handled = false
        }
        return handled
    }

    /**
     * Overrides must call super, as the annotation requires.
     */
    @CallSuper
    protected open fun onThemeSwitched() {}
    open fun clearViewCache() {
        viewCache.clear()
    }


    private fun bindActivityToViewModel() {
        activity?.let { mainViewModel.initAds(it) }
    }

    /**
     * Navigates after 200 ms on the view's handler; if the view is already gone, nothing is
     * posted. The push-settings module comes from the config and is null when absent.
     */
    private fun showPushSettings() {
        view?.postDelayed(
            {
                navigateTo(
                    NavigationEvent(
                        NavigationActivityType.MAIN,
                        NavigationFragmentType.PUSH_SETTINGS,
                        configModel?.getModuleByType(ModuleTypes.PUSH_SETTINGS)
                    )
                )
            },
            200L
        )
    }

    open fun getAnalyticsScreenName(): String? = null

    /**
     * Defaults to the cached global flag; subclasses can override it per screen.
     */
    open val isThemeSwitchingEnabled: Boolean
        get() = Cache.isThemeSwitchingEnabled()

    /**
     * Defaults to the class's canonical name, which is null for anonymous and local classes.
     */
    open val fragmentName: String?
        get() = javaClass.canonicalName

    /**
     * Ignored while the fragment has no context; otherwise tracks a Login screen event and hands
     * this fragment to the auth model to start the flow.
     */
    fun login() {
        if (context != null) {
            TrackingManager.onTrackEvent(ScreenNameEvent("Login"))
            mainViewModel.startLogin(this)
        }
    }

    /**
     * Rebuilds the header's drawer buttons; showAsNonModal relies on this.
     */
    protected fun resetHeaderCustomView() {
        if (activity is BaseActivity) {
            (activity as? BaseActivity)?.headerCustomView?.run {
                updateDrawerButtons()
            }
        }
    }

    protected fun setHeaderToolbarVisible(show: Boolean) {
        headerCustomView?.setRightButtonVisible(show)
    }

    /**
     * Receives consent library callbacks. A ready UI view is shown, and a finished one is removed
     * and recorded as shown, so later resumes load the message again. When the whole flow
     * finishes, the library reference is dropped.
     */
    inner class ConsentClientListener : SpClient {
        override fun onUIFinished(view: View) {
            consentLib?.removeView(view)
            PreferencesManager.setConsentShown(true)
        }

        override fun onConsentReady(consent: SPConsents) {
            ConsentManager.onConsentReady(consent)
        }

        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
            return consentAction
        }

        override fun onSpFinished(sPConsents: SPConsents) {
            consentLib = null
        }

        override fun onError(error: Throwable) {
            error.printStackTrace()
        }

        override fun onUIReady(view: View) {
            consentLib?.showView(view)
        }

        override fun onNoIntentActivitiesFound(url: String) {}
        override fun onMessageReady(message: JSONObject) {}

        override fun onNativeMessageReady(
            message: MessageStructure,
            messageController: NativeMessageController
        ) {
        }
    }
}
