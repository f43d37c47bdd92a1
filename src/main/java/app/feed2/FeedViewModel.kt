/*
 * Loads the feed page by page through FeedPagingRepository and merges the pages into one
 * FeedResponseModel, which is published through the feed LiveData. The loading flag stops
 * overlapping loads, and a forced load cancels the running job instead. setFilter drops the merged
 * pages and switches the repository's filter. setFilterApplied then forces the first page of that
 * filter to load. Creating the view model also forwards the launcher's user actions into
 * userActions, subscribes to feed item updates and starts the ads setup.
 */
package app.feed2

import androidx.lifecycle.MutableLiveData
import app.util.emitLiveData as emit
import app.epg.EpgViewModel
import app.ext.getAppController
import app.feed.reactions.FeedItemUpdater
import app.feed.reactions.Paginated
import app.notification.NotificationChannelHelper
import app.util.Toaster
import app.util.Logger.logDebug
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import rtl.whitelabel.ads.MobileAdsImplementation
import rtl2.whitelabel.AppController
import rtl2.whitelabel.core.feed.FeedPagingRepository
import rtl2.whitelabel.core.feed.FeedPagingType
import rtl2.whitelabel.core.feed.data.FeedResponseModel
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.interactive.actions.UserAction
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.utils.RxUtils.ioMain

class FeedViewModel : EpgViewModel(), Paginated {

    private var loadJob: Job? = null
    /**
     * Holds the pages merged so far; while it is null, the next loaded page replaces it instead of
     * being appended.
     */
    private var feedResponse: FeedResponseModel? = null

    private var query: String? = null
    private var filter: Person? = null

    val feed: MutableLiveData<FeedResponseModel> = MutableLiveData()
    val endReached = MutableLiveData<Boolean>()
    val userActions = MutableLiveData<UserAction>()
    val loading: MutableLiveData<Boolean> = Toaster.createLiveData()

    init {
        feed.value = null

        addDisposable(ioMain(AppController.launcher.userActionStream)
            .subscribe(::postUserAction))

        FeedItemUpdater.subscribeToFeedItemUpdates(this)
        initAds()
    }

    private fun initAds() = launchWithTryCatch {
        MobileAdsImplementation.initialise(
            getAppController(),
            "YOUR_AD_UNIT_ID"
        )
        NotificationChannelHelper.deleteOfflineChannel(appContext)
    }

    // The "love-island" person stands for the unfiltered main feed
    private fun resolveFeedType(): FeedPagingType {
        // For example, a filter with slug "coach" gives FILTER, while a null filter or the
        // main-feed slug gives FEED.
        val feedType = if (this.filter != null && this.filter!!.slug != "love-island") {
            FeedPagingType.FILTER
        } else {
            FeedPagingType.FEED
        }
        logDebug("FEEDTYPE: " + feedType)
        return feedType
    }

    fun reset() {
        feedResponse = null
        // Clears both the local merged pages and the repository's paging state, so the next load
        // starts again from the first page.
        FeedPagingRepository.clear()
    }

    fun loadFeed(force: Boolean = false) {
        if (force) {
            loadJob?.cancel()
            loadJob = null
        } else if (loading.value == true) {
            return
        }

        // Set at once rather than inside the coroutine, so a second non-forced call made before
        // the job starts already returns early.
        loading.value = true
        loadJob = launchWithTryCatch {
            try {
                logDebug("FEEDTYPE: " + "loadFFeed")
                if (canLoadMore()) {
                    emit(loading, true)

                    val feedType = resolveFeedType()
                    val paging = FeedPagingRepository.loadFeed(feedType, filter?.slug)
                    // Only the newest page is taken from the repository's list of pages.
                    val response = paging.last()

                    if (response != null) {
                        if (feedResponse == null) {
                            feedResponse = paging.last()
                        } else {
                            // Appends the new page, so 10 merged items plus a 10-item page gives
                            // 20; meta is replaced by the newest page's meta.
                            feedResponse?.let { it.data = it.data.orEmpty() + response.data.orEmpty() }
                            feedResponse?.meta = response.meta
                        }
                    } else {
                        // A null page means the repository has nothing more, so the end is
                        // reported.
                        endReached.postValue(true)
                    }
                }
                // Posted even when no page was loaded, so observers still get the current merged
                // list.
                feed.postValue(feedResponse)
                emit(loading, false)
            } catch (e: Exception) {
                // A cancellation comes from a forced reload whose new job has already set loading,
                // so the flag is left as it is; the exception is always rethrown.
                if (e !is CancellationException) loading.postValue(false)
                throw e
            }
        }
    }

    fun setFilter(filter: Person?) {
        // Dropped before the filter changes, so pages from the old filter are never mixed with the
        // new ones.
        feedResponse = null
        FeedPagingRepository.changeFilter(filter?.slug)
        this.filter = filter
    }

    private fun postUserAction(userAction: UserAction) {
        // Set through value rather than postValue, so this must run on the main thread.
        userActions.value = userAction
    }

    /**
     * Loads the first page for the filter set before; the accumulated pages were dropped by setFilter.
     */
    fun setFilterApplied(applied: Boolean) {
        if (applied) loadFeed(force = true)
    }

    fun canLoadMore() = FeedPagingRepository.canLoadNextPage(resolveFeedType())

    fun getFilter() = filter

    fun setQuery(query: String?) {
        this.query = query
    }
}
