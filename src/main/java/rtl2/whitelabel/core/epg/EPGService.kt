/*
 * Declares the EPG source contract that EPGRepository calls, covering EPG data, the timings list,
 * the ad URL per module type, and the latest running episode.
 */
package rtl2.whitelabel.core.epg

import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.epg.data.EPGData
import rtl2.whitelabel.core.epg.data.EPGTime

interface EPGService {
    suspend fun getEPGData(): EPGData?

    suspend fun getEPGList(): GenericResponse<List<EPGTime>>

    fun getEPGAdUrl(moduleTypes: ModuleTypes): String

    suspend fun getLatestRunningEpisode(loadFromMemory: Boolean): EPGTime?
}
