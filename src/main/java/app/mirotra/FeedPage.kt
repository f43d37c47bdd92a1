/*
 * Backs a paged feed list. loadPage fetches one page from FeedRepository, and fetchFeed appends
 * the response to itemsLiveData and its entries to feedItems, or on failure logs it, shows an
 * error toast and sets errorState. Paging follows the pagination meta of the last response.
 */
package app.mirotra

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.feed.reactions.FeedItemUpdater
import app.feed.reactions.Paginated
import app.util.emitLiveData
import app.list.ListViewModel
import app.util.Logger
import app.util.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedResponseModel
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.utils.launchWithTryCatch

class FeedPage : ListViewModel<FeedResponseModel>(), Paginated {
    val feedItems = MutableLiveData<ArrayList<FeedDataItem>>()
    val errorState = MutableLiveData<Boolean>()
    val person = MutableLiveData<Person>()
    val loadingState = MutableLiveData<Boolean>()

    private var hasCategory = false
    private var category: String? = null

    init {
        FeedItemUpdater.subscribeToFeedItemUpdates(this)
    }

    /**
     * The next page number is the previous response's currentPage plus one, so currentPage 3 loads
     * page 4. A response without pagination meta loads nothing.
     */
    override fun onLastItemFound(prevItem: FeedResponseModel) {
        val currentPage = prevItem.meta?.pagination?.currentPage ?: return
        loadPage(currentPage.toInt() + 1)
    }

    /**
     * Both lists are cleared in place before page 1 loads, so the new first page is not appended
     * after stale items.
     */
    fun reload() {
        feedItems.value?.clear()
        itemsLiveData.value?.clear()
        loadPage()
    }

    /**
     * More pages exist only when the last stored response has a next link. An empty or missing
     * list gives false.
     */
    override fun canLoadMore(): Boolean {
        val next = itemsLiveData.value?.let {
            if (it.size > 0) it[it.size - 1].meta?.pagination?.links?.next else null
        }
        return next != null
    }

    fun parseCategory(url: String?) {
        try {
            category = Uri.parse(url).getQueryParameter("category")
            hasCategory = !TextUtils.isEmpty(category)
        } catch (e: Throwable) {
            Logger.logException("FeedPage: cna't parse url", e)
        }
    }

    private fun fetchFeed(response: GenericResponse<FeedResponseModel>): Job {
        return this.launchWithTryCatch {
            if (response is SuccessResponse) {
                val data = response.data
                if (data != null) {
                    itemsLiveData.value?.add(data)
                    data.data?.let {
                        // Reusing the current list appends each new page after the earlier ones.
                        val list = feedItems.value ?: ArrayList()
                        list.addAll(it)
                        emitLiveData(feedItems, list)
                    }
                }
            } else {
                Logger.logError("Loading feed failed: $response")
                withContext(Dispatchers.Main) {
                    Toaster.showErrorToast()
                }
                emitLiveData(errorState, true)
            }
            // This runs after both branches, so the loading state raised for page 1 is cleared
            // whether the load succeeded or failed.
            emitLiveData(loadingState, false)
        }
    }

    fun loadPage(page: Int = 1) = this.launchWithTryCatch {
        // only the first page shows the loading state
        if (page < 2) {
            emitLiveData(loadingState, true)
        }
        // This passes the current person's slug, or null when no person is set.
        val feedItems = FeedRepository.getFeed(page, person.value?.slug)
        fetchFeed(feedItems)
    }
}
