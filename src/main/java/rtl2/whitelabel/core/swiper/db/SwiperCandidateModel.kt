/*
 * Pairs a candidate id with the user's response code; both are zero until set.
 */
package rtl2.whitelabel.core.swiper.db

import androidx.annotation.Keep

@Keep
class SwiperCandidateModel
{
    var candidateId = 0
    var userResponse = 0
}
