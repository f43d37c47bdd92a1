/*
 * Drives the start page. It loads the feed rows into feed and toggles loading around each load.
 * Every SubscriptionInfo emission triggers a full refresh of both the feed and the EPG. The init
 * block starts the first feed load and registers with FeedItemUpdater as a Paginated. onCleared
 * unregisters the subscription observer.
 */
package app.startpage

import androidx.lifecycle.Observer
import app.epg.EpgViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.emitLiveData
import app.feed.reactions.FeedItemUpdater
import app.feed.reactions.Paginated
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.start.StartPageRepository
import rtl2.whitelabel.core.start.data.FeedTeaserRow
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.splash.SplashActivity
import subscription.NoOpSubscriptionManager
import subscription.SubscriptionInfo
import app.util.Logger
import app.util.Toaster

class StartPageViewModel : EpgViewModel(), Paginated {
    val feed = Toaster.createLiveData<List<FeedTeaserRow>?>()

    val loading = Toaster.createLiveData<Boolean>()

    // Kept as one Observer instance so that onCleared removes the same observer it registered
    private val stateObserver = Observer<SubscriptionInfo> {
        // Loading is raised before every subscription-triggered refresh, and only loadFeed lowers
        // it again.
        emitLiveData(loading, true)
        refresh()
    }

    init {
        NoOpSubscriptionManager.getSubscriptionInfo().observeForever(stateObserver)
        emitLiveData(loading, true)
        loadFeed()
        // Registered as Paginated, so FeedItemUpdater keeps the items in feed up to date.
        FeedItemUpdater.subscribeToFeedItemUpdates(this)
    }

    override fun onCleared() {
        super.onCleared()
        // observeForever is not bound to a lifecycle, so without this removal the manager would
        // keep calling into a cleared view model.
        NoOpSubscriptionManager.getSubscriptionInfo().removeObserver(stateObserver)
    }

    /**
     * The loading flag tracks only the feed request, because loadFeed clears it whether or not
     * reloadEpg has finished.
     */
    fun refresh() = launchWithTryCatch {
        loadFeed()
        reloadEpg()
    }

    private fun loadFeed() = launchWithTryCatch {
        when (val epgRows = StartPageRepository.getStartPageFeed(SplashActivity::class.java)) {
            is SuccessResponse  -> {
                emitLiveData(feed, epgRows.data)
            }
            else                -> {
                Logger.logError("Loading feed failed: $epgRows")
                // On any non-success response, feed becomes null instead of keeping the previously
                // shown rows.
                emitLiveData(feed, null)
                withContext(Dispatchers.Main) {
                    Toaster.clear()
                }
            }
        }
        // This runs after both branches, so loading drops on success and on failure alike.
        emitLiveData(loading, false)
    }

    override fun getFeedType(): ModuleTypes =
        ModuleTypes.START_PAGE
}
