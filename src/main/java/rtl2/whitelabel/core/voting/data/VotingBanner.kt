/*
 * Sponsor banner data: a link, an image and an advertise flag.
 */
package rtl2.whitelabel.core.voting.data

data class VotingBanner(
    var url: String? = null,
    var image: String? = null,
    var advertise: Int? = null
) {

    val imageUrl
        get() = image

    /**
     * True only when advertise is exactly 1; null or other values give false.
     */
    val isAdvertise: Boolean
        get() = (advertise != null) && (advertise == 1)
}
