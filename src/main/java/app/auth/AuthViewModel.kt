package app.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.annotation.MainThread
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationRequest.Prompt
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse

import rtl.whitelabel.ads.MobileAdsImplementation

import rtl2.whitelabel.AppController
import rtl2.whitelabel.core.config.AppModeChangeEvent
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.maintenance.MaintenanceModel
import rtl2.whitelabel.core.sso.AuthStateManager
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.user.data.UserModel
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.utils.RxUtils.ioMain

import app.navigation.NavigationFragmentType
import app.util.Logger
import app.util.Toaster
import deeplink.DeeplinkData
import deeplink.DeeplinkManager
import dialog.DialogAction
import tracking.TrackingRegistry

import de.rtl2apps.loveisland.R

/**
 * Bridges app-wide Rx streams into LiveData and runs the AppAuth login: discover the endpoints,
 * build the request and Custom Tab, launch it, then exchange the code for tokens.
 */
class AuthViewModel : BaseViewModel() {
    val appModeChange: MutableLiveData<AppModeChangeEvent> = MutableLiveData()
    val maintenanceType: MutableLiveData<MaintenanceModel.Type> = MutableLiveData()
    private val maintenanceClicks: PublishSubject<MaintenanceModel.Type> = PublishSubject.create()
    val userDataLiveData: MutableLiveData<UserModel> = MutableLiveData()
    val logoutLiveData: MutableLiveData<UserModel> = MutableLiveData()
    private val deeplinkLD: MutableLiveData<DeeplinkData> = MutableLiveData()
    val navigationEvent: MutableLiveData<DialogAction> = MutableLiveData()
    val loadingLD = MutableLiveData(false)

    init {
        subscribeAppModeChanges()
        subscribeUserData()
        subscribeLogout()
        subscribeDeeplinkEvents()
        subscribeMaintenanceClicks()
    }

    private fun subscribeAppModeChanges() {
        val appModeDisposable = AppController.appModeSubject
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { appModeChange.value = it }
        addDisposable(appModeDisposable)
    }

    private fun subscribeDeeplinkEvents() {
        val deeplinkDisposable = DeeplinkManager.instance.subject
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { deeplinkLD.value = it }
        addDisposable(deeplinkDisposable)
    }

    private fun subscribeUserData() {
        val userDataDisposable = UserRepository.userDataBS
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { userDataLiveData.value = it }
        addDisposable(userDataDisposable)
    }

    private fun subscribeLogout() {
        val logoutDisposable = UserRepository.logoutBS
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { logoutLiveData.value = it }
        addDisposable(logoutDisposable)
    }

    fun handleNavigationType(navigationFragmentType: NavigationFragmentType) {
        when (navigationFragmentType) {
            // Content and media screens keep the current tracking state; any other screen clears
            // it.
            NavigationFragmentType.NEWS_TEXT_IMAGE,
            NavigationFragmentType.NEWS_GALLERY,
            NavigationFragmentType.NEWS_QUIZ,
            NavigationFragmentType.NEWS_POLL,
            NavigationFragmentType.NEWS_SWIPER,
            NavigationFragmentType.NEWS_SWING_O_METER,
            NavigationFragmentType.NEWS_IMAGE_DETAILS,
            NavigationFragmentType.NEWS_SOCIAL_ITEMS,
            NavigationFragmentType.MEDIA_PLAYER,
            NavigationFragmentType.ARTICLE,
            NavigationFragmentType.RANKING -> {
                // These types keep the current tracking state.
            }
            else -> TrackingRegistry.clear()
        }
    }

    //region --------------------------------------------------------------------------------------
    private var authorizationService: AuthorizationService? = null
    private val authStateManager = AuthStateManager.getInstance()
    private val configuration = AuthStateManager.getInstance().configuration
    private var authLatch = CountDownLatch(1)
    private val authRequest = AtomicReference<AuthorizationRequest>()
    private val customTabsIntentRef = AtomicReference<CustomTabsIntent>()

    fun handleAuthResult(requestCode: Int, data: Intent?, callback: (AuthorizationException?) -> Unit) {
        // 121 is the request code used when launching the auth activity and when replaying a
        // redirect. A null intent is ignored.
        if (requestCode == 121 && data != null) {
            loadingLD.value = true
            val authorizationResponse = AuthorizationResponse.fromIntent(data)
            val authorizationException = AuthorizationException.fromIntent(data)

            // With no response in the intent, the token exchange is skipped, the loading flag is
            // reset and the callback gets the exception.
            if (authorizationResponse == null) {
                loadingLD.value = false
                if (authorizationException != null) callback(authorizationException)
                return
            }

            // The authorization response is recorded before the exchange, so the auth state holds
            // the code result even if the exchange fails.
            authStateManager.updateAfterAuthorization(authorizationResponse, authorizationException)
            // Nothing is sent when no service has been created.
            authorizationService?.performTokenRequest(authorizationResponse.createTokenExchangeRequest()) { response, exception ->
                handleTokenResponse(response, exception, callback)
            }
        }
    }

    private fun handleTokenResponse(
        response: TokenResponse?,
        exception: AuthorizationException?,
        onCompleted: (exception: AuthorizationException?) -> Unit,
    ) = viewModelScope.launch {
        loadingLD.postValue(false)
        if (response != null) {
            authStateManager.updateAfterTokenResponse(response, exception)
            // A token response without an access token throws here.
            AuthStateManager.getInstance().updateUserData(response.accessToken!!, true)
        } else {
            Toaster.showToast(R.string.label_error_failed_to_retrieve_data)
        }
        // The callback runs on success and failure alike; the exception may be null.
        onCompleted(exception)
    }

    //endregion --------------------------------------------------------------------------------------

    fun onMaintenanceClick(type: MaintenanceModel.Type) {
        // Debounce repeated clicks.
        maintenanceClicks.onNext(type)
    }

    private fun subscribeMaintenanceClicks() {
        val clickDisposable: Disposable = ioMain(maintenanceClicks)
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.maintenanceType.value = it }

        addDisposable(clickDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // The auth service is released together with the ViewModel.
        authorizationService?.dispose()
    }

    @MainThread
    private fun onConfigRetrieved(
        config: AuthorizationServiceConfiguration?,
        ex: AuthorizationException?,
    ) {
        // Without a config the auth state is left alone; any exception is logged and the user sees
        // a toast.
        if (null == config) {
            ex?.apply { Logger.logException("Error retrieving oauth endpoints,", this) }
            Toaster.showToast(R.string.label_error_failed_to_retrieve_data)
            authLatch.countDown()
            return
        }
        // This replaces the whole auth state with one holding only the config. Calling
        // ensureAuthConfig again then takes the prepareAuthFlow branch.
        authStateManager.replace(AuthState(config))
        viewModelScope.launch { ensureAuthConfig() }
    }

    /**
     * Ensures the authentication configuration is valid.
     * If the current authorization configuration is null, it fetches the configuration
     * from the server. Otherwise, it proceeds to prepare the authentication flow.
     */
    suspend fun ensureAuthConfig() = withContext(Dispatchers.IO) {
        // The service is recreated on every call, which clears the request and intent refs, so
        // they are always rebuilt for the new service.
        recreateAuthService()
        if (authStateManager.current.authorizationServiceConfiguration == null) {
            // The discovery URI is appended to as-is, so it must end with "/": ".../realm/" gives
            // ".../realm/.well-known/openid-configuration".
            val uri = Uri.parse(configuration.discoveryUri + ".well-known/openid-configuration")
            // fetchFromUrl returns at once and calls back on the main thread. So ensureAuthConfig
            // can finish before any config exists, and the latch covers the gap for startLogin.
            AuthorizationServiceConfiguration.fetchFromUrl(
                uri,
                { serviceConfiguration: AuthorizationServiceConfiguration?, ex: AuthorizationException? ->
                    onConfigRetrieved(serviceConfiguration, ex)
                },
                configuration.connectionBuilder,
            )
        } else {
            prepareAuthFlow()
        }
    }

    /**
     * Prepares the authentication flow by building the authentication request and
     * creating a custom tabs intent.
     */
    private suspend fun prepareAuthFlow() {
        loadingLD.postValue(true)
        // This must run before buildCustomTabsIntent, which reads authRequest to build the tab.
        buildAuthRequest()
        buildCustomTabsIntent()
        loadingLD.postValue(false)
    }

    /**
     * Recreates the authorization service.
     *
     * If an existing authorization service is present, it is disposed.
     * A new authorization service is then created and set to the authorizationService variable.
     * Additionally, the authRequest and customTabsIntentRef variables are reset to null.
     */
    private fun recreateAuthService() {
        authorizationService?.dispose()
        authorizationService = AuthStateManager.getInstance().createAuthorizationService()
        authRequest.set(null)
        customTabsIntentRef.set(null)
        if (authLatch.count == 0L) authLatch = CountDownLatch(1)
    }

    /**
     * Starts the authentication activity.
     *
     * Waits for the auth intent to be ready (blocking operation), and then starts the auth activity
     *  on the main thread.
     *
     * @param fragment The fragment from which the authentication activity will be started.
     */
    private suspend fun startAuthActivity(fragment: Fragment) {
        withContext(Dispatchers.IO) {
            try {
                // This blocks an IO thread, not main, until buildCustomTabsIntent counts down. On
                // interruption it only logs and goes on to build the intent.
                authLatch.await()
            } catch (ex: InterruptedException) {
                Logger.logError("Interrupted while waiting for auth intent")
            }
        }
        withContext(Dispatchers.Main) {
            // The service, request and intent are read only after the latch is released.
            if (authRequest.get() == null || customTabsIntentRef.get() == null) return@withContext
            val authIntent =
                authorizationService!!.getAuthorizationRequestIntent(authRequest.get(), customTabsIntentRef.get())
            fragment.startActivityForResult(authIntent, 121)
        }
    }

    /**
     * Starts a new authentication flow by refreshing the authentication state
     * and starting the authentication activity.
     *
     * @param fragment The fragment from which the authentication flow will be started.
     */
    fun launchAuthFlow(
        fragment: Fragment,
    ) = viewModelScope.launch {
        refreshAuthState()
        startAuthActivity(fragment)
    }

    /**
     * Builds an authentication request and saves it in the authStateManager.
     * This function builds an authentication request using the authorization service configuration,
     * client ID, response type, redirect URL, and scopes.
     * The built authentication request is then saved in the authStateManager as the last authentication request.
     *
     * @see authStateManager.saveLastAuthRequest
     * @see authRequest.set
     */
    private suspend fun buildAuthRequest() = withContext(Dispatchers.Main) {
        // The config is non-null here because prepareAuthFlow runs only from the branch that found
        // it set. Prompt.LOGIN asks the provider to show the login page even if a session exists.
        val authBuilder = AuthorizationRequest.Builder(
            authStateManager.current.authorizationServiceConfiguration!!,
            configuration.clientId,
            ResponseTypeValues.CODE,
            configuration.redirectUri.toUri(),
        )
            .setPrompt(Prompt.LOGIN)
            .setScope(configuration.scope)
        val authRequest = authBuilder.build()
        // The request is persisted so buildResponseIntent can check the state of a redirect after
        // the service has been recreated.
        authStateManager.saveLastAuthRequest(authRequest)
        this@AuthViewModel.authRequest.set(authRequest)
    }

    /**
     * Builds the custom tabs intent for authentication.
     *
     * This function builds the custom tabs intent using the authentication request with the provided
     * custom tabs color scheme and default color scheme, and sets it to the customTabsIntentRef variable.
     * Finally, the authLatch countdown is released to signal that the auth intent is ready.
     */
    private suspend fun buildCustomTabsIntent() = withContext(Dispatchers.IO) {
        // A fresh latch per build means startAuthActivity waits for the request and intent of this
        // build; an unreleased latch is kept, since a login started before discovery came back waits
        // on it. It is counted down only after customTabsIntentRef is set, so a released waiter
        // finds both refs filled.
        if (authLatch.count == 0L) authLatch = CountDownLatch(1)
        // Dark and default schemes both use colorPrimary, so the toolbar looks the same in either
        // mode.
        val customTabColorSchemeParamsBegin = CustomTabColorSchemeParams.Builder()
            .setSecondaryToolbarColor(ContextCompat.getColor(appContext, rtl2.whitelabel.core.R.color.colorPrimary))
            .setToolbarColor(ContextCompat.getColor(appContext, rtl2.whitelabel.core.R.color.colorPrimary))
            .build()
        val customTabColorSchemeParamsEnd = CustomTabColorSchemeParams.Builder()
            .setSecondaryToolbarColor(ContextCompat.getColor(appContext, rtl2.whitelabel.core.R.color.colorPrimary))
            .setToolbarColor(ContextCompat.getColor(appContext, rtl2.whitelabel.core.R.color.colorPrimary))
            .build()
        val intentBuilder = authorizationService!!.createCustomTabsIntentBuilder(authRequest.get().toUri())
        intentBuilder.setColorScheme(CustomTabsIntent.COLOR_SCHEME_SYSTEM)
        intentBuilder.setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_DARK, customTabColorSchemeParamsBegin)
        intentBuilder.setDefaultColorSchemeParams(customTabColorSchemeParamsEnd)
        intentBuilder.setShowTitle(false)
        intentBuilder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        intentBuilder.setUrlBarHidingEnabled(true)
        customTabsIntentRef.set(intentBuilder.build())
        authLatch.countDown()
    }

    /**
     * Build a response Intent based on the given responseUri.
     *
     * @param responseUri The Uri representing the authentication response.
     *
     * @return The built Intent representing the authentication response, or null if the last authentication request cannot be read
     * or the state of the response does not match it.
     */
    private fun buildResponseIntent(responseUri: Uri): Intent? {
        val request = authStateManager.readLastAuthenticationRequest() ?: return null
        // A redirect whose state differs from the saved request is dropped. The null return makes
        // handleAuthResult ignore it.
        if (responseUri.getQueryParameter("state") != request.state) {
            Logger.logError("State returned in authorization response does not match request")
            return null
        }
        val authResponse = AuthorizationResponse.Builder(request)
            .fromUri(responseUri)
            .build()

        return authResponse.toIntent()
    }

    /**
     * Handles the authentication redirect by recreating the authorization service,
     * building the response intent, and handling the authentication result.
     *
     * @param responseUri The Uri representing the authentication response.
     * @param callback A callback function to be executed with the AuthorizationException if there is an error during the authentication process.
     *
     * @see recreateAuthService
     * @see buildResponseIntent
     * @see handleAuthResult
     */
    fun handleAuthRedirect(responseUri: Uri, callback: (AuthorizationException?) -> Unit) = viewModelScope.launch {
        // The service is recreated before the exchange; this also clears any prepared request and
        // intent refs.
        recreateAuthService()
        val result = buildResponseIntent(responseUri)
        // When buildResponseIntent returns null, handleAuthResult does nothing and the callback is
        // never called.
        handleAuthResult(121, result, callback)
    }

    /**
     * Initiates the login process by ensuring the authentication configuration is valid and launching the authentication flow.
     *
     * @param fragment The fragment from which the authentication flow will be started.
     */
    fun startLogin(fragment: Fragment) = viewModelScope.launch {
        // ensureAuthConfig may return before discovery finishes; launchAuthFlow waits on the latch
        // for the prepared intent.
        ensureAuthConfig()
        launchAuthFlow(fragment)
    }

    fun releaseAds() {
        MobileAdsImplementation.destroyPageImpressions()
    }

    /**
     * If getFreshToken or the action throws, the user is logged out. When the token call fails,
     * the action is skipped.
     */
    fun runWithFreshToken(action: () -> Unit) = viewModelScope.launch {
        try {
            AuthStateManager.getInstance().getFreshToken()
            action()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            UserRepository.logoutUser()
        }
    }

    /**
     * Ensures the authentication configuration is valid,
     * preparing the authentication flow if it is already present.
     */
    fun refreshSession() = viewModelScope.launch {
        ensureAuthConfig()
    }

    fun initAds(activity: Activity) = launchWithTryCatch {
        // Without an ads config or ads data, no page impressions are set up.
        val ads = ConfigsRepository.config.value?.ads ?: return@launchWithTryCatch
        val adsData = ads.adsData ?: return@launchWithTryCatch

        MobileAdsImplementation.setupNewPageImpressions(activity, adsData)
    }
}
