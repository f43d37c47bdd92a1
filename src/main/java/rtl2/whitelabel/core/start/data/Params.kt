/*
 * Wraps the row's parameter type, which Gson reads from the type key.
 */
package rtl2.whitelabel.core.start.data

import com.google.gson.annotations.SerializedName

data class Params(
    @SerializedName(value = "type")
    val type : ParamType?
)
