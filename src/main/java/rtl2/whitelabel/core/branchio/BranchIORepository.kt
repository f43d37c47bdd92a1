/*
 * Passes deep link requests straight through to BranchIOService and returns its wrapped response
 * unchanged.
 */
package rtl2.whitelabel.core.branchio

import rtl2.whitelabel.core.branchio.data.DeepLink
import rtl2.whitelabel.core.branchio.net.BranchIOService
import rtl2.whitelabel.core.common.GenericResponse

object BranchIORepository {
    suspend fun getDeepLink(): GenericResponse<DeepLink?> {
        return BranchIOService.getDeepLink()
    }
}
