/*
 * Fetches clips through ClipsService and, on a successful response, sets each clip's formatted
 * duration before returning that same response object.
 */
package rtl2.whitelabel.core.clips

import rtl2.whitelabel.core.clips.data.Clip
import rtl2.whitelabel.core.clips.net.ClipsService
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.utils.DateUtils

object ClipsRepository {

    suspend fun getClips(overrideUrl: String? = null): GenericResponse<ClipsService.ClipsResponse> {
        val response = ClipsService.getClips(overrideUrl)
        if (response is SuccessResponse) {
            // A missing duration is formatted as 0L; failed responses are returned unchanged.
            response.data?.items?.forEach { clip: Clip ->
                clip.durationFormatted = DateUtils.getDuration(clip.duration ?: 0L)
            }
        }
        return response
    }

   fun init(url: String) = ClipsService.init(url)
}
