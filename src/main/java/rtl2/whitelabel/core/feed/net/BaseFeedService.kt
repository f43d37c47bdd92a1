/*
 * Builds and sends the HTTP calls behind a news feed and its social widgets, turning each Retrofit
 * call into a GenericResponse through mapToGenericResponse. init stores the feed URLs, which the
 * feed, entry and people requests then combine with paging, ids or slugs and pass as a full URL.
 * Poll, swiper, reaction and swing-o-meter calls go instead to fixed hosts through lazily built
 * Retrofit interfaces, with id lists sent as one comma-joined path segment. init must run before
 * the URL-based methods, since they read the stored URLs.
 */
package rtl2.whitelabel.core.feed.net

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

import rtl2.whitelabel.core.BaseService
import rtl2.whitelabel.core.CoreController
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.common.AppError
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.feed.IFeedURLs
import rtl2.whitelabel.core.feed.data.DateString
import rtl2.whitelabel.core.feed.data.DirectionType
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedReactionsModel
import rtl2.whitelabel.core.feed.data.FeedResponseModel
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.feed.data.innernewsitem.PollApiResults
import rtl2.whitelabel.core.feed.data.innernewsitem.SwingOMeterResult
import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperApiResults
import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperResult
import rtl2.whitelabel.core.utils.isNotNullOrEmpty
import rtl2.whitelabel.core.utils.mapToGenericResponse

abstract class BaseFeedService : BaseService() {

    companion object {
        /**
         * Page size sent as per_page on every paged getFeed(page, person) call.
         */
        const val ITEMS_PER_PAGE = 20
    }

    /**
     * Base feed URL: paged requests append a query to it, and entry requests append /entry/ and an
     * id.
     */
    protected var feedUrl: String? = null
    /**
     * Preferred URL for getPeople, which falls back to feedUrl when this is null.
     */
    protected var feedFilterUrl: String? = null
    /**
     * Prefix for getPerson, which appends the slug with no separator.
     */
    protected var feedFilterSpecificUrl: String? = null

    // Feed requests always pass a full @Url, so the base URL here is only a placeholder
    private val feedServiceEndpoints: FeedServiceEndpoints by lazy {
        createService(
                FeedServiceEndpoints::class.java, "http://noBaseUrl.no", GsonBuilder()
                        .apply {
                            registerTypeAdapter(DateString::class.java, DateStringDeserializer())
                        }
                        .create()
        )
    }

    /**
     * Built on first use. The paths below start with a slash, so Retrofit resolves them against
     * this host's root.
     */
    private val socialServiceEndpoints: SocialServicesEndpoints by lazy {
        createService(SocialServicesEndpoints::class.java, "https://api-one.example")
    }

    private val swingOMeterServicesEndpoints: SwingOMeterServicesEndpoints by lazy {
        createService(
                SwingOMeterServicesEndpoints::class.java,
                "https://api-two.example"
        )
    }

    /**
     * feedUrl is overwritten on each call, but the filter URLs are only replaced by non-empty
     * values, so a later init with empty filters keeps the earlier ones.
     */
    fun init(feedURLs: IFeedURLs) {
        feedUrl = feedURLs.feedUrl
        if (feedURLs.feedFilterUrl.isNotNullOrEmpty()) {
            feedFilterUrl = feedURLs.feedFilterUrl
        }
        if (feedURLs.feedFilterSpecificUrl.isNotNullOrEmpty()) {
            feedFilterSpecificUrl = feedURLs.feedFilterSpecificUrl
        }
    }

    /**
     * True once init has stored a non-empty feed URL; the filter URLs are not checked.
     */
    fun areUrlsSet(): Boolean {
        return feedUrl.isNullOrEmpty().not()
    }

    /**
     * Serialises the list as a JSON array and strips the brackets, so [3, 7, 12] becomes "3,7,12"
     * and an empty list gives an empty string.
     */
    private fun generateIdsString(ids: List<Int>): String {
        return CoreController.gsonInstance.toJson(ids).run {
            substring(1, length - 1)
        }
    }

    suspend fun postPollResult(data: JsonObject): GenericResponse<PollApiResults> {
        return socialServiceEndpoints.postPollResult(data).mapToGenericResponse()
    }

    suspend fun postSwiperResult(data: JsonObject): GenericResponse<List<SwiperResult>> {
        return socialServiceEndpoints.postSwiperResult(data).mapToGenericResponse()
    }

    suspend fun getPollResults(ids: List<Int>): GenericResponse<List<PollApiResults>> {
        return socialServiceEndpoints.getPollResults(generateIdsString(ids)).mapToGenericResponse()
    }

    suspend fun getSwiperResults(ids: List<Int>): GenericResponse<List<SwiperApiResults>> {
        return socialServiceEndpoints.getSwiperResults(generateIdsString(ids))
                .mapToGenericResponse()
    }

    suspend fun getReactionsForIds(ids: List<Int>): GenericResponse<List<FeedReactionsModel>> {
        return socialServiceEndpoints.getReactionsForIds(generateIdsString(ids))
                .mapToGenericResponse()
    }

    suspend fun getSwingOMeterResults(ids: List<Int>): GenericResponse<List<SwingOMeterResult>> {
        return swingOMeterServicesEndpoints.getSwingOMeterResults(generateIdsString(ids))
                .mapToGenericResponse()
    }

    /**
     * Sends the vote as a JSON body with id, emote and direction fields. The response carries the
     * updated reaction list.
     */
    suspend fun postReactionsVote(
            feedItemId: Int, reactionId: Int, @DirectionType direction: String
    ): GenericResponse<List<FeedReactionsModel>> {
        return socialServiceEndpoints.postReactionsVote(
                JsonObject().apply {
                    addProperty("id", feedItemId)
                    addProperty("emote", reactionId)
                    addProperty("direction", direction)
                }
        ).mapToGenericResponse()
    }

    suspend fun getFeed(page: Int, person: String?): GenericResponse<FeedResponseModel> {
        // Uses & when the feed URL already has a query and ? otherwise. For example, a URL ending
        // in /feed with page 2 and person abc gives /feed?page=2&per_page=20&person=abc.
        return feedServiceEndpoints.getNewsFeed(
                "${feedUrl}${if (feedUrl?.contains("?") == true) "&" else "?"}page=${page}&per_page=${ITEMS_PER_PAGE}".let {
                    if (person != null) {
                        "${it}&person=${person}"
                    } else {
                        it
                    }
                }
        ).mapToGenericResponse()
    }

    /**
     * Fetches the given URL as is, with no paging parameters added.
     */
    suspend fun getFeed(url: String): GenericResponse<FeedResponseModel> {
        return feedServiceEndpoints.getNewsFeed(url).mapToGenericResponse()
    }

    suspend fun getFeedEntry(id: String, customFeedUrl: String? = null): GenericResponse<FeedDataItem> {
        // A non-empty customFeedUrl replaces feedUrl as the base, so id 42 gives base/entry/42.
        return feedServiceEndpoints.getFeedEntry(
                "${customFeedUrl?.takeIf { it.isNotNullOrEmpty() } ?: feedUrl}/entry/${id}"
        ).mapToGenericResponse()
    }

    suspend fun getPeople(): GenericResponse<List<Person>> {
        // Prefers the filter URL and falls back to the feed URL. When neither is set, it returns
        // AppError without making a request.
        return if (feedFilterUrl != null) {
            feedServiceEndpoints.getPeople(feedFilterUrl!!).mapToGenericResponse()
        } else if (feedUrl != null) {
            feedServiceEndpoints.getPeople(feedUrl!!).mapToGenericResponse()
        } else {
            AppError()
        }
    }

    suspend fun getPerson(slug: String): GenericResponse<Person> {
        // The slug is joined straight onto the prefix, so any separator must already end
        // feedFilterSpecificUrl.
        return feedServiceEndpoints.getPersonFeed(feedFilterSpecificUrl + slug).mapToGenericResponse()
    }

    protected interface SocialServicesEndpoints {
        @POST("/poll")
        fun postPollResult(@Body data: JsonObject): Call<PollApiResults>

        @POST("/swipe")
        fun postSwiperResult(@Body data: JsonObject): Call<List<SwiperResult>>

        @POST("/emote")
        fun postReactionsVote(@Body data: JsonObject): Call<List<FeedReactionsModel>>

        /**
         * {ids} receives the comma-joined string, so one request covers all the ids.
         */
        @GET("/poll/{ids}")
        fun getPollResults(@Path(value = "ids") ids: String): Call<List<PollApiResults>>

        @GET("/swipes/{ids}")
        fun getSwiperResults(@Path(value = "ids") ids: String): Call<List<SwiperApiResults>>

        /**
         * The path name is id, but it still receives the whole comma-joined list.
         */
        @GET("/emotes/{id}")
        fun getReactionsForIds(@Path(value = "id") ids: String): Call<List<FeedReactionsModel>>
    }

    /**
     * Responses are parsed with the Gson that registers the DateString deserializer.
     */
    interface FeedServiceEndpoints {
        @GET
        fun getNewsFeed(@Url url: String): Call<FeedResponseModel>

        @GET
        fun getFeedEntry(@Url url: String): Call<FeedDataItem>

        @GET
        fun getPeople(@Url url: String): Call<List<Person>>

        @GET
        fun getPersonFeed(@Url url: String): Call<Person>
    }

    /**
     * Resolved against the swing-o-meter host, with ids in the same comma-joined form as the
     * social calls.
     */
    protected interface SwingOMeterServicesEndpoints {
        @GET("/wa-status/{ids}")
        fun getSwingOMeterResults(@Path(value = "ids") ids: String): Call<List<SwingOMeterResult>>

    }

}
