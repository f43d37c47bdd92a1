/*
 * Pairs an optional label with a timestamp that defaults to zero.
 */
package rtl2.whitelabel.core.episode.data

data class EpisodePart(
        val label: String?,
        val timestamp: Long = 0L
)
