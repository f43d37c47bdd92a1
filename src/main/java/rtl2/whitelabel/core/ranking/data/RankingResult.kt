package rtl2.whitelabel.core.ranking.data

/**
 * Pairs a feed item id with option ids. RankingService both sends and returns it.
 */
data class RankingResult(var feedItemId: Int?, var ranking: List<Int>?)
