/*
 * Tracks the user's consent from TCF values in the default shared preferences and tells listeners
 * and the event bus which purposes and vendors are allowed. init stores the context, listens for
 * preference changes and fetches a server default in the background. That default fills every
 * purpose until real consent is read, and it is saved for the next start. After enable, each
 * change of the TC string rebuilds the purpose map from the purpose consent bits and calls every
 * registered listener, and any change to a consent key posts whether the ad server may be called.
 * State lives in this singleton: the purpose map, the listener list and the initFinalized flag,
 * which decides whether new listeners are called at once.
 */
package io.ixvalor.androidads.consent

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper

import androidx.preference.PreferenceManager

import io.ixvalor.androidads.adslots.AdSlotManager
import io.ixvalor.androidads.events.AdServerConsentEvent
import io.ixvalor.androidads.events.PurposeMapEvent
import io.ixvalor.androidads.util.AdaUtil

import java.net.MalformedURLException
import java.net.URL
import java.util.Collections
import java.util.EnumMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import timber.log.Timber

/**
 * Name of the private preferences file that keeps the last server default status across starts.
 */
private const val CONSENT_SAVE_PATH = "ConsentDefaultValue"

@SuppressLint("StaticFieldLeak")
object ConsentManager : PurposeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private lateinit var context: Context
    var isEnabled = false
        private set
    /**
     * Set once a default status is known, from storage or from the server; after that
     * setPurposeMapDefault changes nothing and new listeners are called at once.
     */
    private var initFinalized = false
    /**
     * Purposes with no entry count as not allowed in callListener.
     */
    private val purposeMap: MutableMap<Purpose, Boolean> = EnumMap(Purpose::class.java)
    private val purposeListeners: MutableList<PurposeListener> = ArrayList()
    private var consentString = ""

    /**
     * Call an individual PurposeListener
     *
     * @param purposeListener The listener to call
     */
    private fun callListener(purposeListener: PurposeListener) {
        var allPurposesAllowed = true
        for (purpose in purposeListener.requiredPurposes) {
            // A listener gets true only if each required purpose is true in the map; for example,
            // with BASIC_ADS true but MEASURE_AD_PERFORMANCE missing, the result is false.
            if (purposeMap[purpose] == null || purposeMap[purpose] == false) {
                allPurposesAllowed = false
            }
        }
        // A null vendor skips the vendor check; otherwise the vendor must have consent or
        // legitimate interest.
        val requiredVendor = purposeListener.requiredVendor
        purposeListener.onPurposeReceived(allPurposesAllowed && (requiredVendor == null || isAllowedVendor(
            requiredVendor
        )))
    }

    /**
     * Call all purpose listeners
     */
    private fun callListeners() {
        for (i in purposeListeners.indices) {
            purposeListeners[i].onConsentStringReceived(getConsentString())
            callListener(purposeListeners[i])
        }
    }


    private fun getConsentString(): String {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString("IABTCF_TCString", "") ?: ""
    }

    private fun interpretElementAtPosition(identifier: String, position: Int): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // When the gdprApplies key exists and is not 1, missing or short bit strings count as
        // allowed; when the key is absent or equal to 1, they count as denied.
        val defaultValue =
            preferences.contains("IABTCF_gdprApplies") && preferences.getInt(
                "IABTCF_gdprApplies",
                0
            ) != 1
        val purposeConsent = preferences.getString(identifier, "") ?: return defaultValue
        // Positions are zero-based in a string of 0 and 1 characters: for "1011", position 1 is
        // '0' and gives false, position 2 gives true, and a position past the end falls back to
        // the default.
        return if (purposeConsent.length > position) {
            purposeConsent[position].toString() == "1"
        } else defaultValue
    }

    /**
     * Check if the user allows a vendor
     *
     * @param vendorId Id of the vendor
     * @return True if the vendor is allowed
     */
    private fun isAllowedVendor(vendorId: Int): Boolean {
        // Vendor ids start at 1, so vendor 3 reads index 2 of each string.
        return interpretElementAtPosition("IABTCF_VendorConsents", vendorId - 1)
                || interpretElementAtPosition("IABTCF_VendorLegitimateInterests", vendorId - 1)
    }

    private fun onConsentReady() {
        // Before enable, nothing is read from the consent strings.
        if (isEnabled) {
            populateConsentState()
        }
    }

    private fun processRequestResult(result: String) {
        try {
            val jsonObject = JSONObject(result)
            val status = jsonObject.getBoolean("status")

            setPurposeMapDefault(status)
            context.getSharedPreferences(CONSENT_SAVE_PATH, Context.MODE_PRIVATE)
                .edit()
                .putBoolean("status", status)
                .apply()
        } catch (e: Exception) {
            Timber.e(e)
        }
        // Set even when the response cannot be parsed, so listeners added later are still called
        // with the current map.
        initFinalized = true
    }

    /**
     * Request default consent information from the server
     *
     * @throws MalformedURLException If the default config url is faulty
     */
    @Throws(MalformedURLException::class)
    private fun request() {
        val url = URL("https://static.adconfig.example/consent/${AdaUtil.APP_PACKAGE_NAME}.json")
        val result = url.readText(Charsets.UTF_8)
        // Parsing and map updates are posted to the main looper; if init runs on the main thread,
        // this cannot run before init returns.
        Handler(Looper.getMainLooper()).post { processRequestResult(result) }
    }

    private fun setPurposeMapDefault(status: Boolean) {
        // Only the first default counts; once init is finalized, later statuses leave the map
        // alone.
        if (!initFinalized) {
            Purpose.values().forEach { purpose -> purposeMap[purpose] = status }
        }
    }

    private fun setupStorageListener() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
            context
        )
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    private fun updatePurposeMap() {
        for (purpose in Purpose.values()) {
            // Enum order must follow TCF purpose numbering: ordinal 0 reads purpose 1 at index 0.
            purposeMap[purpose] = isAllowedPurpose(purpose.ordinal + 1)
        }
    }

    /**
     * Listen for Purpose Object changes
     *
     * @param purposeListener Listener to the changes
     */
    fun addPurposeListener(purposeListener: PurposeListener) {
        purposeListeners.add(purposeListener)
        // Before a default is known, the listener is only stored and waits for the next
        // populateConsentState.
        if (initFinalized) {
            callListener(purposeListener)
        }
    }

    /**
     * Check if user allows us to call adserver
     *
     * @return True if he does
     */
    fun callAdServer(): Boolean {
        val allowed =
            !isEnabled || isAllowedVendor(755) && isAllowedPurpose(1)
        Timber.i("allowed to call adserver: %s", allowed)
        return allowed
    }

    fun enable(): ConsentManager {
        isEnabled = true
        // Reads the current consent at once, so listeners do not wait for the next preference
        // change.
        onConsentReady()
        return this
    }

    /**
     * Get a list of all purposes required by this listener
     *
     * @return A List of Purpose enums
     */
    override val requiredPurposes: List<Purpose>
        get() = mutableListOf(
            Purpose.BASIC_ADS,
            Purpose.MEASURE_AD_PERFORMANCE,
            Purpose.CREATE_A_PERSONALISED_ADS_PROFILE,
            Purpose.SELECT_PERSONALISED_ADS
        )

    override val requiredVendor: Int?
        get() = null
    /**
     * Init the consentmanager
     *
     * @param context
     */
    fun init(context: Context) {
        this.context = context
        setupStorageListener()
        loadDefaultConfig()
        // Reads the status saved from an earlier server response, or false when none was saved.
        val status = try{
            context.getSharedPreferences(CONSENT_SAVE_PATH, Context.MODE_PRIVATE)
                .getBoolean("status", false)
        } catch (e: Exception) {
            Timber.e(e)
            false
        }

        setPurposeMapDefault(status)

        // A saved true finalizes init; a false or missing status leaves the map open for the
        // server default.
        if (status) {
            initFinalized = true
        }
    }

    override fun onConsentStringReceived(consentString: String?) {
        Timber.i("consentstring: %s", consentString)
        if (consentString != null) {
            setConsentString(consentString)
        }
    }

    /**
     * Missing consent for any of the four required purposes switches ads to non-personalized and
     * keeps the current child status.
     */
    override fun onPurposeReceived(consentGiven: Boolean) {
        AdSlotManager.setNonPersonalizedAdsStatus(
            !consentGiven,
            AdSlotManager.getIsChildStatus()
        )
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        // Update the purpose & vendor consent map each time the user changes his opt-in
        Timber.i(key)
        // A new TC string rebuilds the purpose map, but only when the manager is enabled.
        if (key == "IABTCF_TCString") {
            sharedPreferences?.getString("IABTCF_TCString", "")?.let { onConsentStringReceived(it) }
            onConsentReady()
        }
        // A null key never matches this list, so no event is posted for it.
        if (listOf(
                "IABTCF_TCString",
                "IABTCF_PurposeConsents",
                "IABTCF_VendorConsents",
                "IABTCF_VendorLegitimateInterests"
            ).contains(key)
        ) {
            EventBus.getDefault().post(AdServerConsentEvent(callAdServer()))
        }
    }

    /**
     * Writes the purpose/vendor consents to a map which can then be post to the listeners
     */
    fun populateConsentState() {
        // An exception from a listener stops the remaining listeners and the event post, but it is
        // only logged and never reaches the caller.
        try {
            updatePurposeMap()
            callListeners()
            // The event carries a read-only view backed by purposeMap, so later updates show
            // through it.
            EventBus.getDefault().post(PurposeMapEvent(Collections.unmodifiableMap(purposeMap)))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Check if the user allows a purpose
     *
     * @param purposeId Id of the purpose
     * @return True if the purpose is allowed
     */
    private fun isAllowedPurpose(purposeId: Int): Boolean {
        return interpretElementAtPosition("IABTCF_PurposeConsents", purposeId - 1)
    }

    private fun loadDefaultConfig() {
        // The network read runs on the IO dispatcher; any failure, such as a bad URL or no
        // connection, is only logged and leaves the stored default in place.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                request()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun setConsentString(consentString: String) {
        this.consentString = consentString
    }
}
