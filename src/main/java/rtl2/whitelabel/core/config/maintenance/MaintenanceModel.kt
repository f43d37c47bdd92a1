package rtl2.whitelabel.core.config.maintenance

import androidx.annotation.Keep

/**
 * Payload of the maintenance/force-update dialog, passed as JSON. description is the message
 * under the name the dialog reads; it has no field of its own, so it is not serialised.
 */
@Keep
data class MaintenanceModel(
    val title: String?,
    val message: String?,
    val type: Type
) {
    val description: String?
        get() = message

    enum class Type {
        FORCE_UPDATE,
        MAINTENANCE
    }
}
