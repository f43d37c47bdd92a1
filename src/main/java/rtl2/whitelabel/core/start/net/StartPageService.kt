/*
 * Fetches the start page feed as a list of teaser rows from the address in feedUrl. The Retrofit
 * client and its Gson instance, with a custom DateString reader, are built lazily on the first
 * call. Without a feedUrl the call returns an AppError and makes no request.
 */
package rtl2.whitelabel.core.start.net

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url
import rtl2.whitelabel.core.common.AppError
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.feed.data.DateString
import rtl2.whitelabel.core.feed.net.BaseFeedService
import rtl2.whitelabel.core.start.data.FeedTeaserRow
import rtl2.whitelabel.core.utils.mapToGenericResponse

object StartPageService : BaseFeedService() {

    interface Endpoints {
        @GET
        fun getStartPageFeed(@Url startPageFeed: String): Call<List<FeedTeaserRow>>
    }

    private val endpoints by lazy {
        val gsonBuilder = GsonBuilder()

        // dates arrive either as an object with a "date" field or as a plain string
        gsonBuilder.registerTypeAdapter(
            DateString::class.java,
            object : JsonDeserializer<DateString?> {
                override fun deserialize(
                    json: JsonElement?,
                    typeOfT: Type?,
                    context: JsonDeserializationContext?
                ): DateString? {
                    // In object form only the "date" member is read; if that member is missing,
                    // the safe calls yield null.
                    return if (json is JsonObject) {
                        json.getAsJsonPrimitive("date")?.asString?.let { DateString(it) }
                    } else if (json?.asJsonPrimitive?.isString == true) {
                        json.asString?.let { DateString(it) }
                    } else {
                        null
                    }
                }
            })

        createService(Endpoints::class.java, "http://noBaseUrl.nope", gsonBuilder.create())
    }

    suspend fun getStartPageFeed(): GenericResponse<List<FeedTeaserRow>> {
        // The let block returns on its own path, so the elvis branch runs only when feedUrl is
        // null.
        feedUrl?.let {
            return endpoints.getStartPageFeed(it).mapToGenericResponse()
        } ?: return AppError()
    }
}
