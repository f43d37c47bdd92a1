/*
 * Fetches the person list through a lazily built Retrofit service, using the URL stored by init
 * for each request. getPersons returns an AppError without making a call until init has run.
 * Otherwise it maps the Retrofit call into a GenericResponse.
 */
package rtl2.whitelabel.core.personoverview.net

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url
import rtl2.whitelabel.core.common.AppError
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.utils.mapToGenericResponse

object PersonOverviewService {
    /**
     * Checked with isInitialized before use, because reading it while unset would throw.
     */
    private lateinit var url: String

    // The real URL is passed per request via @Url, so the base URL is only a placeholder
    private val service: PersonOverviewServiceEndpoints by lazy {
        createService(PersonOverviewServiceEndpoints::class.java,"http://noBaseUrl.no")
    }

    interface PersonOverviewServiceEndpoints {
        @GET
        fun getPersons(@Url url: String): Call<List<Person>>
    }

    /**
     * Can be called again; each later request uses the most recent URL.
     */
    fun init(url: String) {
        this.url = url
    }

    suspend fun getPersons(): GenericResponse<List<Person>> {
        return if (::url.isInitialized) {
            service.getPersons(url).mapToGenericResponse()
        } else {
            AppError()
        }
    }

}
