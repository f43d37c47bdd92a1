/*
 * Starts the app's splash screen. It finishes at once when launched from the launcher on top of an
 * existing task; otherwise it clears stored deep-link clicks unless opened from a notification,
 * starts the BranchHelper session once, and hands any "deeplink" extra to DeeplinkManager. It also
 * tracks the message topic, flags a pending news feed refresh for notification launches, starts
 * loading campaigns and navigates to the splash fragment.
 */
package rtl2.whitelabel.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import app.auth.BaseActivity
import app.branch.BranchHelper
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.navigation.NavigationStack
import app.newsfeed3.NewsFeedFragment
import app.tracking.MessageTopicEvent
import analytics.TrackingManager
import deeplink.DeeplinkManager
import de.rtl2apps.loveisland.R
import rtl.whitelabel.notifications.getMessageTopic
import rtl2.whitelabel.core.branchio.net.BranchIOService
import rtl2.whitelabel.core.config.splashcampaigns.CampaignsIntentService
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig

class SplashActivity : BaseActivity() {

    override val isTeamCheckEnabled = false

    override val isFeatureTrackingEnabled = false

    /**
     * Guards BranchHelper.initSession so it runs at most once per instance, whether onCreate
     * (isFirst true) or onStart (isFirst false) reaches it first.
     */
    private var navigated = false

    private fun navigateIfNeeded(isFirst: Boolean) {
        if (!navigated) {
            navigated = true
            BranchHelper.initSession(this, isFirst)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (featuresConfig.isSplashEnabled) {
            // When activities already sit below this one, a launcher MAIN intent finishes the
            // splash and returns before any layout or navigation, leaving the existing screen in
            // front.
            if (!isTaskRoot) {
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                    finish()
                    return
                } else {
                    // Stored deep-link clicks survive only for notification launches; any other
                    // launch starts with an empty list.
                    if (!intent.getBooleanExtra("opened_from_notification", false)) {
                        BranchIOService.clickedDeepLinks.clear()
                    }

                    navigateIfNeeded(true)
                }
            }
        }

        intent?.run {
            if (getStringExtra("deeplink") != null) {
                DeeplinkManager.instance.handleDeeplink(this)
            }
        }

        val from = intent?.getStringExtra("from")
        // A "from" extra takes precedence and is mapped through getMessageTopic. Only without it
        // is the raw "topic" extra used. No tracking event is sent when neither gives a topic.
        val topic = if (from != null) from.getMessageTopic() else intent.getStringExtra("topic")
        topic?.let {
            TrackingManager.onTrackEvent(MessageTopicEvent(it))
        }

        // Any of the three notification signals in hasNotificationExtras makes the news feed
        // refresh when it next loads.
        if (hasNotificationExtras(topic)) {
            NewsFeedFragment.setPendingRefresh(true)
        }

        setContentView(R.layout.activity_splash)
        CampaignsIntentService.startLoadingCampaign(this@SplashActivity)

        navigateTo(
            NavigationEvent(
                navigationActivityType = NavigationActivityType.SPLASH,
                navigationFragmentType = NavigationFragmentType.SPLASH
            )
        )
    }

    override fun onDestroy() {
        // Drops the splash entry from NavigationStack before the activity is torn down, so later
        // navigation does not return to it.
        NavigationStack.removeSplashEntry()
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (featuresConfig.isSplashEnabled) {
            // Replacing the stored intent lets onStart and later reads see the new intent's extras
            // instead of the launch intent's.
            setIntent(intent)
            BranchHelper.reinitSession(this)
        }
    }

    override fun onStart() {
        super.onStart()
        if (featuresConfig.isSplashEnabled) {
            val extras: Bundle? = intent.extras
            // The list is cleared only when extras exist and lack the notification flag; an intent
            // with no extras leaves it unchanged.
            if (extras != null && !extras.containsKey("opened_from_notification")) {
                BranchIOService.clickedDeepLinks.clear()
            }
            navigateIfNeeded(false)
        }
    }

    /**
     * Returns true if the intent carries "google.delivered_priority", a topic was resolved, or
     * "opened_from_notification" is true.
     */
    private fun hasNotificationExtras(topic: String?): Boolean {
        return intent?.hasExtra("google.delivered_priority") == true ||
                topic != null ||
                intent.getBooleanExtra("opened_from_notification", false)
    }

    override fun initializeViews() {
        fragmentContainerId = R.id.fragment_container
    }

    override fun initializeListeners() {
        // Registers SPLASH as a fragment type this activity can host, matching the NavigationEvent
        // sent from onCreate.
        supportedFragmentTypes.add(NavigationFragmentType.SPLASH)
    }
}
