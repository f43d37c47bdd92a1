/*
 * Keeps one process-wide AppAuth AuthState, cached in an AtomicReference and stored as JSON in the
 * private "AuthState" SharedPreferences file, along with the last authorization request. Callers
 * get the singleton and read the state with getCurrent or current. Each authorization, token or
 * registration result goes through an update method that changes the cached object and then writes
 * it with replace. Token helpers run AppAuth's fresh-token action with an AuthorizationService
 * built once from Configuration during construction, and save the state on success. The access
 * token's claims can also be turned into user JSON for UserRepository. All preference reads and
 * writes share one lock.
 */
package rtl2.whitelabel.core.sso

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.annotation.AnyThread
import com.auth0.android.jwt.JWT
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.RegistrationResponse
import net.openid.appauth.TokenResponse
import net.openid.appauth.browser.AnyBrowserMatcher
import org.json.JSONException
import org.json.JSONObject
import rtl2.whitelabel.core.CoreController
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.user.data.UserModel

/**
 * The constructor is private, so instances come only from getInstance(context), which passes the
 * application context.
 */
class AuthStateManager private constructor(context: Context) {
    private val mPrefs: SharedPreferences = context.getSharedPreferences("AuthState", Context.MODE_PRIVATE)
    private val mPrefsLock = ReentrantLock()
    /**
     * Null until the first getCurrent loads from preferences; after that it holds the object that
     * every caller changes.
     */
    private val mCurrentAuthState = AtomicReference<AuthState>()
    private val appContext:Context = context.applicationContext
    val configuration: Configuration
    private val internalAuthorizationService: AuthorizationService

    companion object {
        private const val TAG = "AuthStateManager"
        private const val STORE_NAME = "AuthState"
        private const val KEY_STATE = "state"
        private const val KEY_LAST_AUTH_REQUEST = "lastAuthenticationRequest"
        /**
         * Volatile so that the unsynchronized no-argument getInstance sees the instance published
         * inside the synchronized block.
         */
        @Volatile
        private var INSTANCE_REF: AuthStateManager? = null

        @AnyThread
        fun getInstance(context: Context): AuthStateManager {
            // Checking and assigning under the companion's monitor gives concurrent first callers
            // the same instance; later calls with another context return the existing one
            // unchanged.
            synchronized(this) {
                var manager = INSTANCE_REF
                if (manager == null) {
                    manager = AuthStateManager(context.applicationContext)
                    INSTANCE_REF = manager
                }
                return manager
            }
        }

        @AnyThread
        fun getInstance(): AuthStateManager {
            // Needs getInstance(context) to have run earlier in the process, otherwise the !!
            // throws NullPointerException.
            return INSTANCE_REF!!
        }
    }

    @AnyThread
    fun getCurrent(): AuthState {
        if (mCurrentAuthState.get() != null) {
            return mCurrentAuthState.get()
        }
        val state: AuthState = readState()
        // If two threads load at once, compareAndSet keeps only the first stored state; the other
        // thread drops its copy and returns the winner, so all callers share one object.
        return if (mCurrentAuthState.compareAndSet(null, state)) {
            state
        } else {
            mCurrentAuthState.get()
        }
    }

    /** Property form of [getCurrent], as most callers use it. */
    val current: AuthState
        @JvmName("currentValue") get() = getCurrent()

    @AnyThread
    fun replace(state: AuthState): AuthState {
        // The write comes first: if the commit fails, writeState throws and the in-memory
        // reference keeps the previous state.
        writeState(state)
        mCurrentAuthState.set(state)
        return state
    }

    @AnyThread
    fun updateAfterAuthorization(
        response: AuthorizationResponse?,
        ex: AuthorizationException?
    ): AuthState {
        val current = getCurrent()
        // AuthState.update changes the shared cached object in place, so other holders see the
        // change even before replace writes it.
        current.update(response, ex)
        return replace(current)
    }

    @AnyThread
    fun updateAfterTokenResponse(
        response: TokenResponse?,
        ex: AuthorizationException?
    ): AuthState {
        val current = getCurrent()
        current.update(response, ex)
        return replace(current)
    }

    @AnyThread
    fun updateAfterRegistration(
        response: RegistrationResponse?,
        ex: AuthorizationException?
    ): AuthState {
        val current = getCurrent()
        // A failed registration leaves the state neither changed nor written.
        if (ex != null) {
            return current
        }
        current.update(response)
        return replace(current)
    }

    @AnyThread
    private fun readState(): AuthState  {
        mPrefsLock.withLock {
            // With no stored value, a new empty AuthState is returned; it is not written back
            // until replace is called.
            val currentState = mPrefs.getString(KEY_STATE, null)
                ?: return AuthState()
            return try {
                AuthState.jsonDeserialize(currentState)
            } catch (ex: JSONException) {
                Log.w(TAG, "Failed to deserialize stored auth state - discarding")
                AuthState()
            }
        }
    }

    @AnyThread
    private fun writeState(state: AuthState?) {
        mPrefsLock.withLock {
            val editor: SharedPreferences.Editor = mPrefs.edit()
            // A null state removes the key instead of writing one.
            if (state == null) {
                editor.remove(KEY_STATE)
            } else {
                editor.putString(KEY_STATE, state.jsonSerializeString())
            }
            // commit is synchronous, and a false result makes check throw IllegalStateException.
            check(editor.commit()) { "Failed to write state to shared prefs".toString() }
        }
    }

    /**
     * Each call builds a new AuthorizationService that accepts any browser and uses
     * Configuration's connection builder, so the https rule follows RetrofitModule.standIn.
     */
    fun createAuthorizationService():AuthorizationService {
        val appAuthConfig = AppAuthConfiguration.Builder()
            .setBrowserMatcher(AnyBrowserMatcher.INSTANCE)
            .setConnectionBuilder(configuration.connectionBuilder)
            .build()

        return AuthorizationService(appContext, appAuthConfig)
    }

    init {
        // configuration must be assigned before createAuthorizationService runs, because that
        // method reads configuration.connectionBuilder.
        configuration = Configuration.getInstance()
        internalAuthorizationService = createAuthorizationService()
    }

    suspend fun getFreshToken(): String {
        // Turns AppAuth's callback into a suspend call that resumes with the access token or
        // throws. It throws the AuthorizationException, or a RuntimeException when no exception
        // came but the token is null.
        return suspendCoroutine { continuation ->
            val authState = getCurrent()
            authState.performActionWithFreshTokens(
                internalAuthorizationService,
                object : AuthState.AuthStateAction {
                    override fun execute(
                        accessToken: String?,
                        idToken: String?,
                        ex: AuthorizationException?,
                    ) {
                        // Success needs both no exception and a non-null token; replace then
                        // writes the state, which the action may have refreshed with new tokens.
                        if (ex == null && accessToken != null) {
                            // Token request was successful
                            replace(authState)
                            continuation.resume(accessToken)
                        } else {
                            continuation.resumeWithException(
                                ex ?: RuntimeException("Token request failed")
                            )
                        }
                    }
                })
        }
    }

    fun forceNewToken() {
        val authState = getCurrent()
        // Marks the cached state so the next performActionWithFreshTokens refreshes even before
        // expiry. authState and this call return the same cached object unless replace ran in
        // between.
        getCurrent().setNeedsTokenRefresh(true)

        authState.performActionWithFreshTokens(
            internalAuthorizationService,
            object : AuthState.AuthStateAction {
                override fun execute(
                    accessToken: String?,
                    idToken: String?,
                    ex: AuthorizationException?,
                ) {
                    // Only success is handled: the state is written and user data is rebuilt from
                    // the new token on the IO dispatcher. Failures reach no caller.
                    if (ex == null && accessToken != null) {
                        // Token request was successful
                        replace(authState)
                        GlobalScope.launch(Dispatchers.IO){
                            updateUserData(accessToken)
                        }
                    }
                }
            })
    }

    fun getEditProfileUrl():String{
        val baseUri = configuration.editProfileUri
        // A missing access token becomes an empty string. Example: a template
        // "…?token={token}&client_id={clientId}" with token "abc" and client id "web" gives
        // "…?token=abc&client_id=web", with values inserted without URL encoding.
        val token = getCurrent().getAccessToken() ?: ""
        val clientId = configuration.clientId
        return baseUri.replace("{token}", token).replace("{clientId}", clientId)
    }

    @AnyThread
    fun readLastAuthenticationRequest(): AuthorizationRequest? {
        mPrefsLock.withLock {
            val currentLastRequest = mPrefs.getString(KEY_LAST_AUTH_REQUEST, null)
            return try {
                // A missing entry makes the !! throw, which the Throwable catch turns into null
                // just like a parse failure.
                AuthorizationRequest.jsonDeserialize(currentLastRequest!!)
            }catch (ex:Throwable){
                ex.printStackTrace()
                Log.w(TAG, "Failed to deserialize last auth request")
                null
            }
        }
    }

    @AnyThread
    fun saveLastAuthRequest(request: AuthorizationRequest) {
        // Shares the lock with state writes and only adds or replaces its own key, so the stored
        // state is not touched.
        mPrefsLock.withLock {
            val editor: SharedPreferences.Editor = mPrefs.edit()

            editor.putString(KEY_LAST_AUTH_REQUEST, request.jsonSerializeString())

            check(editor.commit()) { "Failed to write state to shared prefs".toString() }
        }
    }

    suspend fun updateUserData(accessToken: String, freshLogin:Boolean = false) {
        // JWT only decodes the payload and does not check the signature; a malformed token throws
        // here before anything is stored.
        val accessJwt = JWT(accessToken)
        val displayUsername =
            accessJwt.getClaim("display_username").asString()
        // display_username wins unless it is null or blank; otherwise preferred_username is used,
        // which may itself be null and then becomes JSON null.
        val userName = if (!displayUsername.isNullOrBlank()) {
            displayUsername
        } else {
            accessJwt.getClaim("preferred_username").asString()
        }
        val userId = accessJwt.getClaim("legacy_uid")
            .asString()
        val avatar = accessJwt.getClaim("avatar").asString()
        val email = accessJwt.getClaim("email").asString()
        // created_at is read as a number and formatted by the Long overload as epoch milliseconds,
        // while the other three dates are parsed as ISO 8601 strings.
        val created = accessJwt.getClaim("created_at").asLong()
        val updated = accessJwt.getClaim("updated_at_internal")
            .asString()
        val confirmed = accessJwt.getClaim("confirmed_at")
            .asString()
        val access = accessJwt.getClaim("accessed_at").asString()

        // Builds the user JSON stored by the user repository from the token's claims
        val userJson = """
                    {"user": {"user": {"username":${toJsonString(userName)},"uid":${toJsonString(userId)},"avatar":${toJsonString(avatar)},"email":${toJsonString(email)},"facebookId":null,"googleId":null,"created":${toGermanDate(created)},"updated":${toGermanDate(updated)},"confirmed":${toGermanDate(confirmed)},"access":${toGermanDate(access)},"stayLoggedin":false} }, "token": ${toJsonString(accessToken)}, "ageVerification" : {"ageVerified":false} }
                  """.trimIndent()


        // Store and update both get the same JSON; with freshLogin the JSON is also parsed by Gson
        // into a UserModel and reported, but only if a tracking listener is set.
        withContext(Dispatchers.IO) {
            UserRepository.storeUserModel(userJson)
            UserRepository.updateUserModel(userJson)
            if(freshLogin){
                val userModel = CoreController.gsonInstance.fromJson(userJson, UserModel::class.java)
                CoreController.trackingListener?.trackLogin(userModel)
            }
        }
    }

    // Quotes a value as a JSON string literal for the user JSON
    private fun toJsonString(value: String?): String {
        // A null value becomes JSON null.
        return if (value == null) "null" else JSONObject.quote(value)
    }

    // Formats a timestamp as a quoted GMT+2 date for the user JSON, or "null"
    @SuppressLint("SimpleDateFormat")
    private fun toGermanDate(userDate: Long?): String{
        return if(userDate != null) {
            // GMT+2 is a fixed offset with no daylight-saving change; for example, a UTC time of
            // 10:00 is printed as 12:00.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = userDate
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+2")
            val date = simpleDateFormat.format(calendar.time)
            "\"$date\""
        }else{
            "null"
        }
    }

    // Converts an ISO 8601 date to a quoted GMT+2 date for the user JSON, or "null"
    @SuppressLint("SimpleDateFormat")
    private fun toGermanDate(userDate: String?): String{
        var transformedString = "null"
        if(!userDate.isNullOrBlank()) {
            try {
                // XXX accepts "Z" or an offset such as "+01:00", so a time of 10:00+01:00 is
                // printed as 11:00 in GMT+2; input without an offset throws and stays "null".
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX")
                val parsedDate = simpleDateFormat.parse(userDate)
                val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY)
                outputFormat.timeZone = TimeZone.getTimeZone("GMT+2")
                transformedString = "\"" + outputFormat.format(parsedDate) + "\""
            } catch (e:Throwable) {
                // Unparseable dates stay "null"
            }
        }
        return transformedString
    }
}
