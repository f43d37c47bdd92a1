/*
 * Turns a repository response into feed data and drops responses that did not succeed.
 */
package rtl2.whitelabel.core.feed.net.paging

import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.data.FeedResponseModel

/**
 * Every response type other than SuccessResponse yields null.
 */
fun mapDataToItems(response: GenericResponse<FeedResponseModel>): FeedResponseModel? {
    return when (response) {
        is SuccessResponse -> response.data
        else -> null
    }
}
