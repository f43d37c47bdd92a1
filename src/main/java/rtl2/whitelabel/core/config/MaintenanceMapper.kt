/*
 * Builds maintenance and forced-update payloads from the config model. getTextModel picks the text
 * block for an app mode, defaulting to the launcher's current mode. createMaintenancePayload wraps
 * that block's title and text together with the given type. getButtonTitleId maps the same type to
 * a string resource.
 */
package rtl2.whitelabel.core.config

import androidx.annotation.StringRes
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.AppController
import rtl2.whitelabel.AppController.AppMode
import rtl2.whitelabel.core.config.configinnerclasses.TextModel
import rtl2.whitelabel.core.config.maintenance.MaintenanceModel

object MaintenanceMapper {

    @JvmStatic
    fun createMaintenancePayload(
        configModel: ConfigModel,
        type: MaintenanceModel.Type
    ): MaintenanceModel = with(getTextModel(configModel)) {
        // The text follows the current app mode, not `type`, so outside MAINTENANCE or
        // FORCE_UPDATE mode the title and message are both null.
        MaintenanceModel(
            title = this?.title,
            message = this?.text,
            type = type
        )
    }

    @JvmStatic
    @StringRes
    fun getButtonTitleId(
        type: MaintenanceModel.Type
    ): Int = when (type) {
        MaintenanceModel.Type.FORCE_UPDATE -> R.string.label_force_update_mode_title
        MaintenanceModel.Type.MAINTENANCE -> R.string.label_maintenance_mode_title
    }

    @JvmStatic
    @JvmOverloads
    fun getTextModel(
        configModel: ConfigModel,
        forcedMode: AppMode = AppController.launcher.getAppState().appMode
    ): TextModel? = when (forcedMode) {
        AppMode.MAINTENANCE -> configModel.maintenance
        AppMode.FORCE_UPDATE -> configModel.app?.mobile
        else -> null
    }
}
