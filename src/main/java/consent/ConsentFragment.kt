/*
 * Hosts the consent screen. Once the view exists, it asks ConsentManager for a consent library
 * bound to the inner SpClient, and each resume asks that library to load its message. The client
 * shows and removes the library's views and forwards ready consents to ConsentManager. On finish
 * or error, it moves on through showConsent on the main thread.
 */
package consent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.BaseActivity
import app.auth.BaseNavigationFragment
import app.navigation.NavigationProvider
import com.lorrefen.cmplibrary.NativeMessageController
import com.lorrefen.cmplibrary.SpClient
import com.lorrefen.cmplibrary.SpConsentLib
import com.lorrefen.cmplibrary.core.nativemessage.MessageStructure
import com.lorrefen.cmplibrary.model.ConsentAction
import com.lorrefen.cmplibrary.model.exposed.SPConsents
import de.rtl2apps.loveisland.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import rtl2.whitelabel.core.utils.PreferencesManager

class ConsentFragment : BaseNavigationFragment() {

    /**
     * Set in onViewCreated and cleared in onSpFinished; every use is null-safe, so resumes and
     * view callbacks do nothing after the library has finished.
     */
    private var consentLib: SpConsentLib? = null

    /**
     * Does nothing while configModel is null; otherwise the activity must be a BaseActivity, or
     * the cast throws before navigation starts.
     */
    private fun showConsent() {
        configModel?.apply {
            NavigationProvider.create().createHandler().startWithTutorial(activity as BaseActivity, this)
        }
    }

    inner class ConsentClient : SpClient {
        /**
         * Returns the action unchanged, so the library carries on with what the user chose.
         */
        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
            return consentAction
        }

        override fun onConsentReady(consent: SPConsents) {
            ConsentManager.onConsentReady(consent)
        }

        override fun onError(error: Throwable) {
            error.printStackTrace()
            // Callbacks may arrive off the main thread, so navigation is switched to
            // Dispatchers.Main; an error still leads the user onward instead of leaving them on
            // this screen.
            GlobalScope.launch { withContext(Dispatchers.Main) { showConsent() } }
        }

        override fun onMessageReady(message: JSONObject) {
        }

        override fun onNativeMessageReady(
            message: MessageStructure,
            messageController: NativeMessageController
        ) {
        }

        override fun onNoIntentActivitiesFound(url: String) {
        }

        override fun onSpFinished(sPConsents: SPConsents) {
            // Clearing the reference stops later onResume calls from loading the message again.
            consentLib = null
            GlobalScope.launch { withContext(Dispatchers.Main) { showConsent() } }
        }

        override fun onUIFinished(view: View) {
            consentLib?.removeView(view)
            // Recorded when the consent UI is dismissed, whether or not consent data arrived.
            PreferencesManager.consentShown = true
        }

        override fun onUIReady(view: View) {
            consentLib?.showView(view)
        }
    }

    override fun onResume() {
        super.onResume()
        consentLib?.loadMessage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null sourcePoint makes ConsentManager use its feature-config defaults for every field.
        consentLib = ConsentManager.createConsentLib(
            requireActivity(),
            configModel?.sourcePoint,
            ConsentClient()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_consent_tool, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun create(): BaseNavigationFragment {
            return ConsentFragment()
        }
    }
}
