/*
 * Result of an EPG check: which element to show, the time until the next episode, and a banner
 * flag.
 */
package rtl2.whitelabel.core.epg.data

data class EPGData(
    var type: EPGShowType,
    var nextEpisodeTime: EPGNextEpisodeTime? = null,
    var displaySubscriptionBanner: Boolean = false
)
