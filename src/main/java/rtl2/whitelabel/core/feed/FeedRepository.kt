/*
 * Serves as the single entry point for feed network calls, forwarding each request to FeedService
 * and returning its GenericResponse. initFeed hands the URL set to FeedService. Successful feed
 * page responses, and successful person responses that carry news feed entries, first pass through
 * FeedFunctions.mapReactionsAndUserAnswers. All other calls return the service response unchanged.
 * A BehaviorSubject of FeedDataItem is also exposed for subscribers.
 */
package rtl2.whitelabel.core.feed

import com.google.gson.JsonObject
import io.reactivex.subjects.BehaviorSubject
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.data.DirectionType
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedReactionsModel
import rtl2.whitelabel.core.feed.data.FeedResponseModel
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.feed.data.innernewsitem.PollApiResults
import rtl2.whitelabel.core.feed.data.innernewsitem.SwingOMeterResult
import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperApiResults
import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperResult
import rtl2.whitelabel.core.feed.net.FeedService

object FeedRepository : IFeedRepository {

    /**
     * Nothing in this object emits to it. As a BehaviorSubject it starts empty and replays the
     * most recent item to each new subscriber.
     */
    val feedItemUpdateBS: BehaviorSubject<FeedDataItem> = BehaviorSubject.create()

    override fun initFeed(feedURLs: IFeedURLs) {
        FeedService.init(feedURLs)
    }

    /**
     * A null person is passed on to FeedService as is, and the result goes through
     * mapFeedResponse.
     */
    suspend fun getFeed(page: Int, person: String? = null): GenericResponse<FeedResponseModel> {
        return mapFeedResponse(FeedService.getFeed(page, person))
    }

    suspend fun getFeed(url: String): GenericResponse<FeedResponseModel> {
        return mapFeedResponse(FeedService.getFeed(url))
    }

    suspend fun getFeedEntry(feedId: String, customFeedUrl: String?): GenericResponse<FeedDataItem> {
        return FeedService.getFeedEntry(feedId, customFeedUrl)
    }

    suspend fun getPeople(): GenericResponse<List<Person>> {
        return FeedService.getPeople()
    }

    suspend fun postReactionsVote(
        feedItemId: Int,
        reactionId: Int,
        @DirectionType direction: String
    ): GenericResponse<List<FeedReactionsModel>> {
        return FeedService.postReactionsVote(feedItemId, reactionId, direction)
    }

    suspend fun getReactionsForIds(ids: List<Int>): GenericResponse<List<FeedReactionsModel>> {
        return FeedService.getReactionsForIds(ids)
    }

    suspend fun getSwiperResults(ids: List<Int>): GenericResponse<List<SwiperApiResults>> {
        return FeedService.getSwiperResults(ids)
    }

    suspend fun postSwiperResult(data: JsonObject): GenericResponse<List<SwiperResult>> {
        return FeedService.postSwiperResult(data)
    }

    suspend fun getPersonFeed(slug: String): GenericResponse<Person> {
        // Because this uses also, the caller always gets the service response object itself, and a
        // failure or null data skips the mapping.
        return FeedService.getPerson(slug).also {
            if (it !is SuccessResponse) {
                return@also
            }

            (it.data ?: return@also).newsFeedEntries?.let { newsFeedEntries ->
                val feedResponse = FeedResponseModel(newsFeedEntries)
                // The FeedResponseModel built around the entries is handed to
                // mapReactionsAndUserAnswers, and its return value is not used here.
                FeedFunctions.mapReactionsAndUserAnswers(feedResponse)
            }
        }
    }

    suspend fun getPollResults(ids: List<Int>): GenericResponse<List<PollApiResults>> {
        return FeedService.getPollResults(ids)
    }

    suspend fun postPollResult(feedDataItemId: Int?, optionId: Int): GenericResponse<PollApiResults> {
        val jsonObject = JsonObject().apply {
            // Gson stores a null feedDataItemId as a JSON null. For example, 12 and 3 give
            // {"feedItemId":12,"optionId":3}.
            this.addProperty("feedItemId", feedDataItemId)
            this.addProperty("optionId", optionId)
        }
        return FeedService.postPollResult(jsonObject)
    }

    suspend fun getSwingOMeterResults(ids: List<Int>): GenericResponse<List<SwingOMeterResult>> {
        return FeedService.getSwingOMeterResults(ids)
    }

    /**
     * Failures, and successes with null data, come back as the same object. Only a success with
     * data is rebuilt into a new SuccessResponse around the mapped model.
     */
    private suspend fun mapFeedResponse(response: GenericResponse<FeedResponseModel>): GenericResponse<FeedResponseModel> {
        if (response !is SuccessResponse) {
            return response
        }

        val data = response.data ?: return response

        val feedResponse = FeedFunctions.mapReactionsAndUserAnswers(data)

        return SuccessResponse(feedResponse)
    }
}
