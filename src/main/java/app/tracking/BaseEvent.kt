/*
 * Holds the parameters every tracking event carries: named custom dimensions stored as index and
 * value pairs, numeric metrics keyed by index, and string params. Construction seeds the login
 * state, selected team and user tier dimensions. Subclasses then add their own values through the
 * chainable add methods. A later add under an existing name replaces the earlier entry. Subclasses
 * supply the key, and the event name is read from it.
 */
package app.tracking

import analytics2.AnalyticsEvent
import android.annotation.SuppressLint
import android.util.Pair
import app.analytics.BranchTracker
import app.analytics.FirebaseTracker
import app.analytics.GaTracker
import app.analytics.ProxyTracker
import rtl2.whitelabel.core.Cache
import rtl2.whitelabel.core.user.UserRepository
import tracking.NavigationInterface

abstract class BaseEvent @SuppressLint("UseSparseArrays") constructor() : TrackEvent {
    private val dimensionParams: MutableMap<String, Pair<Int, String>> = HashMap()
    private val stringParams: MutableMap<String, String> = HashMap()
    private val metricParams: MutableMap<Int, Float> = HashMap()

    /**
     * Runs after the three map fields above are initialised; placed above them, these calls would
     * hit uninitialised maps.
     */
    init {
        addLoggedInParam()
        addTeamIdParam()
        addUserStatusParam()
    }

    private fun addLoggedInParam() {
        addDimension(
            "logged_in",
            30,
            (if (UserRepository.isUserLoggedIn) 1 else 0).toString()
        )
    }

    /**
     * Example: a selected team 12 stores team_id at index 31 with value 12, while no selection
     * stores 0 instead of -1.
     */
    private fun addTeamIdParam() {
        // -1 means no team is selected
        if (Cache.getSelectedTeamId() != -1) {
            addDimension(
                "team_id",
                31,
                Cache.getSelectedTeamId().toString()
            )
        } else {
            addDimension("team_id", 31, "0")
        }
    }

    private fun addUserStatusParam() {
        addDimension("user_status", 42, UserTier.getTier())
    }

    fun addScreenNameParam(
        screenName: String? = null,
        navigationEvent: NavigationInterface? = null
    ): TrackEvent {
        // Takes the explicit name first, then the navigation destination, then an empty string;
        // with both null, screen_name holds an empty value.
        addDimension(
            "screen_name", 3, screenName ?: navigationEvent?.destination
            ?: ""
        )

        return this
    }


    /**
     * Read by subclasses whose events go to all four trackers; a fresh list is built on every
     * read.
     */
    protected val trackingClasses: List<Class<*>>
        protected get() = arrayListOf(
            GaTracker::class.java,
            FirebaseTracker::class.java,
            BranchTracker::class.java,
            ProxyTracker::class.java
        )

    override val eventClasses: List<Class<*>>?
        get() = null // default output

    override val eventName: String
        get() = key.key

    override val numericParams: Map<Int, Float>
        get() = metricParams

    abstract override val key: AnalyticsEvent

    fun addAccountNameParam(accountName: String): TrackEvent {
        addDimension("account_name", 2, accountName)
        return this
    }

    fun addContentTypeParam(contentType: String): TrackEvent {
        addDimension("content type", 4, contentType)
        return this
    }

    fun addDateParam(date: String): TrackEvent {
        addDimension("date", 6, date)
        return this
    }

    override val params: Map<String, Pair<Int, String>>
        get() = dimensionParams

    fun addItemIdParam(id: String): TrackEvent {
        addDimension("Item_id", 1, id)
        return this
    }

    @SuppressLint("UseSparseArrays")
    open fun addCustomMetric(customMetricIndex: Int, value: Float): TrackEvent {
        metricParams[customMetricIndex] = value
        return this
    }

    /**
     * All named dimension helpers funnel through here and return this, so calls can be chained.
     */
    open fun addDimension(name: String, customDimensionIndex: Int, value: String): TrackEvent {
        dimensionParams[name] = Pair.create(customDimensionIndex, value)
        return this
    }

    fun addTimeParam(time: String): TrackEvent {
        addDimension("time", 7, time)
        return this
    }

    fun addTitleParam(title: String): TrackEvent {
        addDimension("title", 5, title)
        return this
    }

    fun addUrlParam(url: String): TrackEvent {
        addDimension("url", 8, url)
        return this
    }

    fun addStringParam(name: String, value: String): TrackEvent {
        stringParams[name] = value
        return this
    }
}
