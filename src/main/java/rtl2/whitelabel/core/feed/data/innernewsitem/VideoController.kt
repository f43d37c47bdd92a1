/*
 * Flags for a video's ads, age rating, sharing, seeking and scoring, plus a millisecond marker
 * position.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

interface VideoController {
    fun areAdsEnabled(): Boolean

    fun showAgeRating(): Boolean

    fun buildShareBody(): Boolean

    val markerPositionInMs: Long

    fun isSeekingEnabled(): Boolean

    fun isScoringEnabled(): Boolean

    fun isSharingVideoEnabled(): Boolean
}
