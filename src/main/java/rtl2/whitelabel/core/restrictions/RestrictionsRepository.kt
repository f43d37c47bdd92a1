/*
 * Passes video playback checks straight to RestrictionsService without adding any logic of its
 * own.
 */
package rtl2.whitelabel.core.restrictions

import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.restrictions.net.RestrictionsService

object RestrictionsRepository {

    suspend fun checkVideoPlayStatus(videoUrl: String): GenericResponse<Unit> {
        return RestrictionsService.checkVideoPlayStatus(videoUrl)
    }

}
