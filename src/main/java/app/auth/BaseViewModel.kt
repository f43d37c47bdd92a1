/*
 * A ViewModel base that is also a CoroutineScope: coroutines launched from it run on
 * Dispatchers.IO as children of one Job, and RxJava subscriptions can be collected in a
 * CompositeDisposable. onCleared cancels the Job and disposes that collection, so subclass work
 * ends with the ViewModel. logout runs on this scope through launchWithTryCatch. It sends a
 * tracking event and logs the user out, then calls refreshAuthState, which rebuilds the stored
 * AuthState on the main thread. showError and emitLD deliver results to the UI side.
 */
package app.auth

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics.TrackingManager
import app.tracking.SimpleEvent
import app.util.Toaster
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import rtl2.whitelabel.AppController
import rtl2.whitelabel.core.sso.AuthStateManager
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.utils.Utils
import kotlin.coroutines.CoroutineContext

open class BaseViewModel: ViewModel(), CoroutineScope {

    private val job = Job()
    /**
     * After dispose, CompositeDisposable disposes anything added later at once, so addDisposable
     * calls after onCleared do not keep subscriptions alive.
     */
    private var disposables = CompositeDisposable()
    val utils by lazy { Utils() }

    /**
     * postValue may be called from any thread and delivers later on the main thread; setValue is
     * synchronous and must only be called on the main thread.
     */
    fun <T> emitLD(liveData: MutableLiveData<T>, value: T, switchToMainThread: Boolean = true) {
        if (switchToMainThread) {
            liveData.postValue(value)
        } else if (!switchToMainThread) {
            liveData.setValue(value)
        }
    }

    override fun onCleared() {
        job.cancel()
        disposables.dispose()
        super.onCleared()
    }

    fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    /**
     * Adding job to the context makes every launched coroutine its child, which is why
     * job.cancel() in onCleared stops them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    protected val appContext: Context
        get() = AppController.getContext()

    fun logout(): Job {
        return launchWithTryCatch {
            TrackingManager.onTrackEvent(SimpleEvent())
            UserRepository.logoutUser(false)
            refreshAuthState()
        }
    }

    protected suspend fun showError(errorString: String? = null) {
        withContext(Dispatchers.Main) {
            if (errorString == null)
                Toaster.showGenericError()
            else
                Toaster.showMessage(errorString)
        }
    }

    /**
     * Builds a new AuthState that keeps only the current authorization service configuration and
     * last registration response, then stores it through replace and returns the result.
     */
    suspend fun refreshAuthState(): AuthState {
        return withContext(Dispatchers.Main) {
            val current = AuthStateManager.getInstance().getCurrent()
            val mAuthState: AuthState

            if (current.getAuthorizationServiceConfiguration() == null) {
                mAuthState = AuthState()
            } else {
                mAuthState = AuthState(current.getAuthorizationServiceConfiguration()!!)
            }
            if (current.getLastRegistrationResponse() != null) {
                mAuthState.update(current.getLastRegistrationResponse())
            }
            AuthStateManager.getInstance().replace(mAuthState)
        }
    }
}
