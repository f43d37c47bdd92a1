/*
 * Pairs a part index with a duration in seconds, both zero by default.
 */
package rtl2.whitelabel.core.episode.data

data class EpisodePartInfo(
        val index: Int = 0,
        val durationInSec: Long = 0L
)
