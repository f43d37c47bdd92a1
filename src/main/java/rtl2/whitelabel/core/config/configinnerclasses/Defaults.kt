/*
 * Default settings read by Gson: a flag, the config refresh interval, a theme and the purchase
 * button text, each keeping its initializer when absent.
 */
package rtl2.whitelabel.core.config.configinnerclasses

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class Defaults {

    /**
     * Gson matches the theme string to these constant names, and an unmatched value leaves theme
     * null.
     */
    enum class ThemeTypes { LIGHT, DARK, LOVE_ISLAND, K50, BTN, BOTB }

    @SerializedName("welneLin") var welneLin = false
    @Expose @SerializedName("intervalConfigRefresh") var intervalConfigRefresh = 0L
    @Expose @SerializedName("theme") var theme: ThemeTypes? = null
    @SerializedName("subscriptionPurchaseButton") var subscriptionPurchaseButton: String = ""
}
