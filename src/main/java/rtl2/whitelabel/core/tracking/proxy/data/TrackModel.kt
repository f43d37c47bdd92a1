/*
 * Core fields of one tracking event, with Gson writing each under a short JSON key. @Keep stops
 * shrinking tools from renaming the class.
 */
package rtl2.whitelabel.core.tracking.proxy.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys, not the property names, form the JSON, so renaming a property keeps the
 * wire format.
 */
@Keep
data class TrackModel(
    @SerializedName("au")
    val applicationType: String,
    @SerializedName("c")
    val clientId: String,
    @SerializedName("v")
    val applicationVersion: String,
    @SerializedName("cat")
    val eventCategory: String,
    @SerializedName("app")
    val bundleId: String,
    @SerializedName("ev")
    val eventAction: String
)
