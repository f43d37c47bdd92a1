/*
 * Settings read by Gson: an enabled flag, property name, integer account and property ids, and
 * pmId taken from the JSON key "PMId"; each stays null when absent.
 */
package rtl2.whitelabel.core.config.configinnerclasses

import com.google.gson.annotations.SerializedName

data class SourcePoint(
    @SerializedName("enabled") val enabled: Boolean? = null,
    @SerializedName("propertyName") val propertyName: String? = null,
    @SerializedName("accountId") val accountId: Int? = null,
    @SerializedName("propertyId") val propertyId: Int? = null,
    @SerializedName("PMId") val pmId: String? = null
)
