/*
 * Holds the LiveData streams the UI observes for navigation. postNavigation sets regular events
 * directly, while handleDeepLink resolves a pending deep link in a coroutine and emits the
 * resulting event, or null, on deepLinkEvents. The deep link's open type picks how the event is
 * built. An optional filter person then adjusts that event, and a new session starts before it is
 * emitted.
 */
package app.navigation

import app.util.emitLiveData
import androidx.lifecycle.MutableLiveData
import app.auth.BaseViewModel
import app.feed.FeedItemFactory
import app.util.Logger
import welnelin.WelneLinState
import kotlinx.coroutines.Job
import rtl2.whitelabel.core.branchio.BranchIORepository
import rtl2.whitelabel.core.branchio.data.OpenType
import rtl2.whitelabel.core.common.CustomError
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.modules.webview.WebLinkPayload

class NavigationViewModel : BaseViewModel() {

    val navigationEvents = MutableLiveData<NavigationEvent>()
    val deepLinkEvents = MutableLiveData<NavigationEvent?>()

    private fun resetNavigation() {
        WelneLinState.startSession()
    }

    fun postNavigation(navigationEvent: NavigationEvent) {
        // Assigning value directly requires the main thread, which LiveData checks.
        navigationEvents.value = navigationEvent
    }

    fun handleDeepLink(): Job = launchWithTryCatch {
        val result = BranchIORepository.getDeepLink()
        when (result) {
            is SuccessResponse -> {
                val deepLink = result.data
                val navEvent = deepLink?.let {
                    // FEED_ITEM goes through the feed factory and LINK opens the URL in a web
                    // view. Other types use the deep link's module; with no module, navEvent
                    // becomes null and that null is still emitted.
                    when (it.openType) {
                        OpenType.FEED_ITEM -> FeedItemFactory.resolveClickedNavigation(it.feedItem)
                        OpenType.LINK -> NavigationEvent(
                            NavigationActivityType.WEBVIEW,
                            NavigationFragmentType.WEBVIEW,
                            WebLinkPayload(it.url)
                        )
                        else -> {
                            val module = it.module
                            if (module != null) {
                                Navigator.createNavigationEvent(module)
                            } else {
                                null
                            }
                        }
                    }
                }
                // With a filter person, a FEED_PAGE event also moves to the FEED_PAGE activity and
                // shows the filter button. Every event then gets filtering turned off and the
                // person attached.
                deepLink?.filter?.let { filterPerson ->
                    if (navEvent?.navigationFragmentType == NavigationFragmentType.FEED_PAGE) {
                        navEvent?.navigationActivityType = NavigationActivityType.FEED_PAGE
                        (navEvent?.payload as? Module)?.hideFilterButton = false
                    }

                    navEvent?.filterEnabled = false
                    navEvent?.person = filterPerson
                }
                // Runs even when navEvent is null, so a new session starts whenever the link
                // request succeeds.
                resetNavigation()
                deepLinkEvents.emitLiveData(navEvent)
            }
            is CustomError -> {
                // Errors are only logged, and nothing is emitted on deepLinkEvents.
                Logger.logWarning("BranchIO link issue: ${result.errorMessage}")
            }
        }
    }
}
