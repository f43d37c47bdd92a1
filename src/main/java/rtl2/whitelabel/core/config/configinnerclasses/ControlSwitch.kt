/*
 * A switch with a JSON title; its checked and notification flags are mutable.
 */
package rtl2.whitelabel.core.config.configinnerclasses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ControlSwitch(@SerializedName ("title") val title: String? = null) {
    /**
     * These are body properties, so data-class equals, hashCode and copy ignore them.
     */
    var checked = false
    var notificationsEnabled = true
}
