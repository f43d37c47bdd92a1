/*
 * Loads the start page feed through StartPageService. If the service has no URLs yet, it first
 * takes them from the start-page module of the app config, or asks ConfigsRepository to restart
 * the app when that module is missing. After a successful load, the feed entries from non-ad feed
 * rows go to FeedFunctions, which attaches reactions and user answers.
 */
package rtl2.whitelabel.core.start

import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.feed.FeedFunctions
import rtl2.whitelabel.core.feed.IFeedRepository
import rtl2.whitelabel.core.feed.IFeedURLs
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedResponseModel
import rtl2.whitelabel.core.start.data.FeedTeaserRow
import rtl2.whitelabel.core.start.net.StartPageService

object StartPageRepository: IFeedRepository {

    override fun initFeed(feedURLs: IFeedURLs) {
        StartPageService.init(feedURLs)
    }

    suspend fun getStartPageFeed(restartActivity: Class<*>): GenericResponse<List<FeedTeaserRow>> {
        if(!StartPageService.areUrlsSet()){
            // blockingFirst blocks the calling thread, even inside this suspend function, until
            // the config source emits its first value.
            val config = ConfigsRepository.getConfig().blockingFirst()
            val module = config.getModuleByType(ModuleTypes.START_PAGE)
            module?.let {
                initFeed(module)
            } ?: ConfigsRepository.consumeRestartApp(restartActivity)
        }
        val response = StartPageService.getStartPageFeed()

        if(response is SuccessResponse){
            mapReactionsAndResults(response.data)
        }
        return response
    }

    // Collects the feed entries of all non-ad feed rows and loads their reactions and user answers.
    private suspend fun mapReactionsAndResults(data:List<FeedTeaserRow>?) {
        val items = mutableListOf<FeedDataItem>()
        // Rows of any other item type, and FEED rows typed AD_PLACEHOLDER, are skipped, and null
        // data or null item lists add nothing.
        data?.filter { it.itemType == FeedTeaserRow.TeaserType.FEED && it.type != FeedTeaserRow.Type.AD_PLACEHOLDER }?.map {
            it.getItems()
        }?.forEach { teasers ->
            teasers?.forEach { if (it is FeedDataItem) items.add(it) }
        }

        FeedFunctions.mapReactionsAndUserAnswers(FeedResponseModel(items))
    }
}
