/*
 * Theme from config JSON: id uses its own name as key, while the four color strings read keys
 * primary through quaternary.
 */
package rtl2.whitelabel.core.config.configinnerclasses

import com.google.gson.annotations.SerializedName

data class Theme(
    val id: Int? = null,
    @SerializedName("primary")
    val primaryColor: String? = null,
    @SerializedName("secondary")
    val secondaryColor: String? = null,
    @SerializedName("tertiary")
    val tertiaryColor: String? = null,
    @SerializedName("quaternary")
    val quaternaryColor: String? = null
)
