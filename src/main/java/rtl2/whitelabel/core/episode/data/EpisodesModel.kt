/*
 * Converts an episode part's millisecond timestamp to rounded seconds, e.g. 1500 → "2".
 */
package rtl2.whitelabel.core.episode.data

fun getSecStringFromEpisodePart(episodePart: EpisodePart): String =
    "${if (episodePart.timestamp > 0) Math.round((episodePart.timestamp / 1000f)) else 0}"
