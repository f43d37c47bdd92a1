/*
 * Gson maps JSON "always" and "default" onto these two constants.
 */
package rtl2.whitelabel.core.config.configinnerclasses

import com.google.gson.annotations.SerializedName

enum class VotingButtonVisibility {
    @SerializedName("always")
    ALWAYS,

    @SerializedName("default")
    DEFAULT
}
