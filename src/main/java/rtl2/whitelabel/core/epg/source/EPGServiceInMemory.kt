/*
 * A singleton EPG source whose schedule and ad URL are set from outside through mutable
 * properties. Its getEPGList feeds the shared decision logic in BaseEPGService. A null or empty
 * timingsList makes getEPGData fall back to SHOW_AD.
 */
package rtl2.whitelabel.core.epg.source

import rtl2.whitelabel.core.common.AppError
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.epg.data.EPGTime

object EPGServiceInMemory : BaseEPGService() {

    var adsUrl: String? = null
    var timingsList: List<EPGTime>? = ArrayList()

    override fun getEPGAdUrl(moduleTypes: ModuleTypes): String {
        // A non-empty adsUrl overrides the URL from the module configuration.
        return if (adsUrl.isNullOrEmpty()) {
            super.getEPGAdUrl(moduleTypes)
        } else {
            adsUrl ?: ""
        }
    }

    override suspend fun getEPGList(): GenericResponse<List<EPGTime>> {
        val list = timingsList
        return when {
            list != null && list.isNotEmpty() -> {
                SuccessResponse(list)
            }
            else -> {
                // Both null and empty lists are reported as an error rather than as an empty
                // success.
                AppError()
            }
        }
    }
}
