/*
 * Maps the consent section of the config, one String per vendor key, and can flatten every vendor
 * value into a list.
 */
package rtl2.whitelabel.core.config

import com.google.gson.annotations.SerializedName

data class Consent(

        @SerializedName("googleAnalytics")
        val googleAnalytics: String,

        @SerializedName("googleFirebase")
        val googleFirebase: String,

        @SerializedName("googleAdvertisingProducts")
        val googleAdvertisingProducts: String,

        @SerializedName("grunerUndJahr")
        val grunerUndJahr: String,

        @SerializedName("zenvotor")
        val zenvotor: String,

        @SerializedName("nielsen")
        val nielsen: String,

        @SerializedName("infonline")
        val infonline: String,

        @SerializedName("branch")
        val branch: String,

        @SerializedName("amplitude")
        val amplitude: String
) {
    /**
     * Collects every String-typed field by reflection, so a new String property joins the list
     * automatically; a null field, which Gson can leave despite the non-null type, becomes an
     * empty string.
     */
    fun getVendorsAsList(): List<String> {
        return Consent::class.java.declaredFields
                .filter { it.type == String::class.java }
                .map {
                    it.isAccessible = true
                    (it.get(this) as? String).orEmpty()
                }
    }
}
