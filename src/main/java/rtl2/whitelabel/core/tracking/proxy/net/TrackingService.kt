/*
 * Sends a tracking event to a remote proxy endpoint. The event's model is turned into a JSON
 * object, and its optional dimension and metric maps are flattened into that object as prefixed
 * properties. The result is posted through a Retrofit service that is built on first use, and the
 * call result is mapped to a GenericResponse.
 */
package rtl2.whitelabel.core.tracking.proxy.net

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.gson
import rtl2.whitelabel.core.tracking.proxy.data.TrackObject
import rtl2.whitelabel.core.utils.mapToGenericResponse

object TrackingService {

    private val endpoints: Endpoints by lazy {
        val gsonBuilder = GsonBuilder().setLenient().create()
        createService(Endpoints::class.java, "https://tracking-gateway.example", gsonBuilder)
    }

    suspend fun postTrackingData(trackObject: TrackObject): GenericResponse<String> {
        val jsonBody = gson.toJsonTree(trackObject.trackModel).asJsonObject

        // Each key gets a prefix, "d" here and "m" for metrics, so dimension 3 becomes "d3"; a
        // name already present in the object is overwritten.
        trackObject.dimensions?.let { dimensions ->
            dimensions.entries.forEach { entry ->
                jsonBody.addProperty("d${entry.key}", entry.value)
            }
        }

        trackObject.metrics?.let { metrics ->
            metrics.entries.forEach { entry ->
                jsonBody.addProperty("m${entry.key}", entry.value)
            }
        }
        return endpoints.postTrackingData(jsonBody).mapToGenericResponse()
    }

    interface Endpoints {

        @POST("/proxy")
        fun postTrackingData(
            @Body trackModel: JsonObject
        ): Call<String>
    }
}
