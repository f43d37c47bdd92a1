/*
 * Turns configured modules into navigation events and dispatches them in two stages. navigate
 * chooses which activity class to launch, and showFragment chooses the fragment that activity
 * hosts for a fragment type and payload. Both methods act only through callbacks the caller passes
 * in, so the object itself keeps no state. The only data they read from outside is the config in
 * ConfigsRepository, used for the navigation-tab check. Types with no explicit branch are handed
 * to the handler from NavigationProvider, which may return nothing.
 */
package app.navigation

import android.content.Intent
import app.auth.BaseActivity
import app.auth.BaseNavigationFragment
import app.newsfeed3.NewsFeedFragment
import app.scores.UserPointsFragment
import app.scores.UserProfileFragment
import app.mirotra.MiroTraFragment
import app.mirotra.FeedPageFragment
import app.ads.AdPlaybackFragment
import app.blank.BlankFragment
import app.chat.ChatFragment
import app.clips.VideoModuleFragment
import app.drawer.state.MoreMenuFragment
import app.feed.filter.PersonOverviewFragment
import app.feed.news2.NewsImageGalleryFragment
import app.player.video.VideoPlayerFragment
import app.poll.PollFragment
import app.zennelia.ZenneLiaFragment
import app.pushsettings.PushSettingsFragment
import app.quiz.QuizFragment
import app.splash.SplashFragment
import app.startpage.StartPageFragment
import app.ui.swingometer.SwingOMeterFragment
import app.voting2.VotingFragment
import app.webview.WebViewFragment
import consent.ConsentFragment
import news.article.ArticleDetailFragment
import news.feed.NewsTextImageFragment
import news.gallery.NewsImageDetailsFragment
import ranking.RankingFragment
import swiper.SwiperFragment
import tutorial.TutorialFragment
import subscription2.SubscriptionSettingsFragment
import app.navigation.NavigationActivityType.*
import rtl2.whitelabel.ads.AdsActivity
import rtl2.whitelabel.common.BaseHeaderFragmentActivity
import rtl2.whitelabel.core.BasePayload
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypesProvider
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.main.MainActivity
import rtl2.whitelabel.media.MediaPlayerActivity
import rtl2.whitelabel.modules.chat.ChatScreenActivity
import rtl2.whitelabel.modules.feed.FeedPageActivity
import rtl2.whitelabel.modules.feed.article.FeedArticleDetailsActivity
import rtl2.whitelabel.modules.news.imagedetails.NewsImageDetailsActivity
import rtl2.whitelabel.modules.tutorial.TutorialActivity
import rtl2.whitelabel.modules.user.UserProfileActivity
import rtl2.whitelabel.modules.webview.WebLinkPayload
import rtl2.whitelabel.modules.webview.WebViewActivity
import rtl2.whitelabel.splash.SplashActivity
import rtl2.whitelabel.tracking.consent.ConsentActivity
import rtl2.whitelabel.voting.VotingActivity

/**
 * Maps a NavigationEvent to the activity or fragment that shows it
 */
object Navigator {

    /**
     * Returns null for a null module. Otherwise both the activity type and the fragment type are
     * looked up from the module's type, and the module itself becomes the event's payload.
     */
    fun createNavigationEvent(module: Module?): NavigationEvent? {
        return module?.let {
            val moduleType = module.moduleType
            val navigationActivityType = ModuleTypesProvider.getNavigationActivityTypeFor(moduleType, module)
            val navigationFragmentType = ModuleTypesProvider.getNavigationFragmentTypeFor(moduleType)
            return NavigationEvent(navigationActivityType, navigationFragmentType, module)
        }
    }

    fun navigate(
        navigationEvent: NavigationEvent, startIntentAction: (activityClass: Class<out BaseActivity>) -> Unit
    ) {

        // modules configured as a navigation tab are always opened in the main activity
        var isNaviTab = false
        // The event label is matched against module ids. If the label is null, the config is not
        // loaded yet or no module matches, isNaviTab stays false and the activity type alone
        // decides.
        navigationEvent.label?.let { id ->
            ConfigsRepository.getConfig().value?.modules?.let { modules ->
                val naviTab = modules.firstOrNull { it.id == id }?.naviTab
                // A module with naviTab unset is treated like false rather than overriding the
                // default.
                if (naviTab != null) {
                    isNaviTab = naviTab
                }
            }
        }

        when {
            // The tab check wins over the activity type. For example, an event typed WEBVIEW whose
            // label matches a module with naviTab true starts MainActivity, not WebViewActivity.
            isNaviTab -> startIntentAction(MainActivity::class.java)
            else -> {
                // Of the activity types, only DEEP_LINK, MORE, TEAM_SELECTION and PUSH_SETTINGS
                // reach the else branch. If the handler returns no class for them,
                // startIntentAction is never called and nothing opens.
                when (navigationEvent.navigationActivityType) {
                    MAIN -> startIntentAction(MainActivity::class.java)
                    NEWS_IMAGE_DETAILS -> startIntentAction(NewsImageDetailsActivity::class.java)
                    // These item types share one host activity. Which fragment appears inside it
                    // is decided later by showFragment from the event's fragment type.
                    NEWS_TEXT_IMAGE, NEWS_GALLERY, NEWS_QUIZ, NEWS_POLL, NEWS_SWIPER, RANKING, NEWS_SWING_O_METER, POWER_POLL -> startIntentAction(
                        BaseHeaderFragmentActivity::class.java
                    )
                    MEDIA_PLAYER -> startIntentAction(MediaPlayerActivity::class.java)
                    WEBVIEW -> startIntentAction(WebViewActivity::class.java)
                    SPLASH -> startIntentAction(SplashActivity::class.java)
                    // Three types share UserProfileActivity, so the fragment type must tell them
                    // apart inside it.
                    USER_PROFILE, USER_POINTS, INFO_SCREEN -> startIntentAction(UserProfileActivity::class.java)
                    ADS -> startIntentAction(AdsActivity::class.java)
                    VOTING -> startIntentAction(VotingActivity::class.java)
                    FEED_PAGE -> startIntentAction(FeedPageActivity::class.java)
                    CHAT -> startIntentAction(ChatScreenActivity::class.java)
                    FEED_ARTICLE -> startIntentAction(FeedArticleDetailsActivity::class.java)
                    TUTORIAL -> startIntentAction(TutorialActivity::class.java)
                    CONSENT -> startIntentAction(ConsentActivity::class.java)

                    else -> {
                        // remaining types are resolved by the app specific navigation
                        NavigationProvider.create().createHandler().getActivityClass(navigationEvent)
                            ?.let(startIntentAction)
                    }
                }
            }
        }
    }

    /**
     * The payload must match the fragment type. Module-based screens cast it to Module, item
     * screens to FeedDataItem and the player to Video. A hard cast throws if the payload is null
     * or of another class, so callers must pass the payload that belongs to the event. Where a
     * branch sets the banner, it does so before adding the fragment. Branches that never call
     * gaidBannerVisibility leave whatever visibility the previous screen set.
     */
    fun showFragment(
        activity: BaseActivity, navigationFragmentType: NavigationFragmentType, payload: BasePayload?,
        addFragmentAction: (fragment: BaseNavigationFragment) -> Unit,
        gaidBannerVisibility: (visible: Boolean) -> Unit
    ) {
        // Fragment types without a branch fall to the final else and do nothing: no fragment is
        // added and the banner is left unchanged.
        when (navigationFragmentType) {
            NavigationFragmentType.NEWS -> {
                gaidBannerVisibility(true)
                addFragmentAction(NewsFeedFragment.createInstance(payload as Module))
            }
            NavigationFragmentType.BLANK -> {
                gaidBannerVisibility(true)
                addFragmentAction(BlankFragment.newInstance())
            }
            NavigationFragmentType.MORE -> {
                gaidBannerVisibility(true)
                addFragmentAction(MoreMenuFragment.newInstance(payload as Module))
            }
            NavigationFragmentType.NEWS_TEXT_IMAGE -> {
                gaidBannerVisibility(true)
                addFragmentAction(NewsTextImageFragment.newInstance(payload as FeedDataItem))
            }
            NavigationFragmentType.NEWS_GALLERY -> {
                gaidBannerVisibility(true)
                addFragmentAction(NewsImageGalleryFragment.newInstance(payload as FeedDataItem))
            }
            NavigationFragmentType.NEWS_QUIZ -> {
                gaidBannerVisibility(true)
                addFragmentAction(QuizFragment.newInstance(payload as FeedDataItem))
            }
            NavigationFragmentType.NEWS_POLL -> {
                gaidBannerVisibility(true)
                addFragmentAction(PollFragment.newInstance(payload as FeedDataItem))
            }
            NavigationFragmentType.NEWS_SWIPER -> {
                gaidBannerVisibility(true)
                addFragmentAction(SwiperFragment.newInstance(payload as FeedDataItem))
            }
            NavigationFragmentType.NEWS_SWING_O_METER -> {
                gaidBannerVisibility(true)
                addFragmentAction(SwingOMeterFragment.newInstance(payload as FeedDataItem))
            }
            // Image details, player and splash set no banner visibility, so the earlier state
            // persists.
            NavigationFragmentType.NEWS_IMAGE_DETAILS -> addFragmentAction(NewsImageDetailsFragment.newInstance(payload as FeedDataItem))
            // The payload here must be a Video, unlike the Module or FeedDataItem payloads of the
            // other branches.
            NavigationFragmentType.MEDIA_PLAYER -> addFragmentAction(VideoPlayerFragment.newInstance(payload as Video))
            NavigationFragmentType.SPLASH -> addFragmentAction(SplashFragment.newInstance())
            // The web view is the only branch that tolerates a null payload: it hides the banner
            // and then adds nothing.
            NavigationFragmentType.WEBVIEW -> {
                gaidBannerVisibility(false)
                payload?.let {
                    // The second argument is true whenever the hosting activity is not
                    // MainActivity. So the same web view behaves differently when opened as a tab
                    // than when opened in its own activity.
                    addFragmentAction(
                        WebViewFragment.newInstance(
                            it, activity !is MainActivity
                        )
                    )
                }
            }
            // No fragment is added here. Instead SplashActivity is restarted with the link in the
            // "branch" extra and a flag forcing a new session. A payload that is not a
            // WebLinkPayload yields a null link rather than an exception.
            NavigationFragmentType.DEEP_LINK -> {
                val intent = Intent(activity, SplashActivity::class.java)
                intent.putExtra("branch", (payload as? WebLinkPayload)?.linkURL)
                intent.putExtra("branch_force_new_session", true)
                activity.startActivity(intent)
            }
            NavigationFragmentType.USER_PROFILE -> {
                gaidBannerVisibility(true)
                addFragmentAction(UserProfileFragment.create())
            }
            NavigationFragmentType.USER_POINTS -> {
                gaidBannerVisibility(true)
                addFragmentAction(UserPointsFragment.newInstance())
            }
            NavigationFragmentType.CHAT -> {
                // Chat hides the banner, like the web view, while most other screens show it.
                gaidBannerVisibility(false)
                addFragmentAction(ChatFragment.newInstance(payload as Module))
            }
            NavigationFragmentType.VOTING -> {
                addFragmentAction(VotingFragment.createInstance())
            }
            NavigationFragmentType.ADS -> {
                addFragmentAction(AdPlaybackFragment.newInstance())
            }
            NavigationFragmentType.START_PAGE -> {
                gaidBannerVisibility(true)
                addFragmentAction(StartPageFragment.newInstance(payload as Module))
            }
            NavigationFragmentType.FEED_PAGE -> {
                gaidBannerVisibility(true)
                addFragmentAction(FeedPageFragment.newInstance(payload as Module))
            }
            NavigationFragmentType.VIDEOS -> {
                gaidBannerVisibility(true)
                addFragmentAction(VideoModuleFragment.newInstance(payload as Module))
            }
            NavigationFragmentType.ARTICLE -> {
                gaidBannerVisibility(true)
                addFragmentAction(ArticleDetailFragment.newInstance(payload as FeedDataItem))
            }
            NavigationFragmentType.PERSON_DETAILS -> {
                gaidBannerVisibility(true)
                addFragmentAction(MiroTraFragment.newInstance(payload as Module))
            }
            NavigationFragmentType.PERSON_OVERVIEW -> {
                gaidBannerVisibility(true)
                addFragmentAction(PersonOverviewFragment.newInstance(payload as Module))
            }
            NavigationFragmentType.RANKING -> {
                gaidBannerVisibility(true)
                addFragmentAction(RankingFragment.newInstance(payload as FeedDataItem))
            }
            NavigationFragmentType.INFO_SCREEN -> {
                // This is userpoints.UserPointsFragment, a different class from the imported
                // app.scores.UserPointsFragment used for USER_POINTS. The full name avoids the
                // clash, and this one takes a Module payload.
                addFragmentAction(userpoints.UserPointsFragment.newInstance(payload as Module))
            }
            NavigationFragmentType.TUTORIAL -> {
                addFragmentAction(TutorialFragment.newInstance(payload as Module))
            }
            NavigationFragmentType.PUSH_SETTINGS -> {
                gaidBannerVisibility(true)
                addFragmentAction(PushSettingsFragment.newInstance(payload as Module))
            }
            NavigationFragmentType.SUBSCRIPTION_SETTINGS -> {
                gaidBannerVisibility(true)
                addFragmentAction(SubscriptionSettingsFragment.newInstance(payload as Module))
            }
            NavigationFragmentType.NEWS_SOCIAL_ITEMS -> {
                // The handler builds this fragment. A null result adds nothing, and the banner is
                // not touched in either case.
                NavigationProvider.create().createHandler().createFragment(navigationFragmentType, payload)?.let(addFragmentAction)
            }
            NavigationFragmentType.NEWS_EXTENDED -> {
                gaidBannerVisibility(true)
                // This is app.newsfeed.NewsFeedFragment, which takes a FeedDataItem. It is
                // distinct from the imported app.newsfeed3.NewsFeedFragment that the NEWS branch
                // builds from a Module.
                addFragmentAction(app.newsfeed.NewsFeedFragment.newInstance(payload as FeedDataItem))
            }
            NavigationFragmentType.CONSENT -> {
                addFragmentAction(ConsentFragment.create())
            }
            NavigationFragmentType.POWER_POLL -> {
                gaidBannerVisibility(true)
                addFragmentAction(ZenneLiaFragment.newInstance(payload as FeedDataItem))
            }
            NavigationFragmentType.TEAM_SELECTION -> {
                // Team selection is delegated to the handler just like social items, with the same
                // null and banner behaviour.
                NavigationProvider.create().createHandler().createFragment(navigationFragmentType, payload)?.let(addFragmentAction)
            }
            else -> Unit
        }
    }
}
