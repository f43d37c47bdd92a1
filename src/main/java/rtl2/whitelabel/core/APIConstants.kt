/*
 * Central host, path and query-name strings for the app's Retrofit services. Each service pairs
 * one base URL with the relative paths listed after it. Paths that start with "/" resolve against
 * the host root. The vote and score paths have no leading slash, so they append to the "/vote/"
 * and "/score/" base paths, which must keep their trailing slash for Retrofit to accept them.
 */
package rtl2.whitelabel.core

object APIConstants {
    const val ssoBaseUrl = "https://sso.apps.example"
    const val episodesBaseUrl = "https://feed.broadcaster.example/api/feed/epg"
    const val feedEntryBaseUrl = "https://feed.broadcaster.example/api/feed"
    const val chatBaseUrl = "https://chat.apps.example"
    const val voteBaseUrl = "https://api.apps.example/vote/"
    const val configBaseUrl = "https://config.apps.example"
    const val scoreBaseUrl = "https://api.apps.example/score/"
    const val documentsBaseUrl = "https://documents.apps.example"
    const val noBaseURL = "http://noBaseUrl.nope"
    const val proxyURL = "https://proxy.apps.example"
    const val proxyEndpoint = "/proxy"
    const val checkinsBaseUrl = "https://tv-checkins.apps.example"
    const val getEpisodeCheckins = "/list"
    const val postCheckin = "/checkin"
    const val getEpisodeCheckinsCount = "/count"
    const val swingOMeterBaseUrl = "https://swingometer.apps.example"
    const val getSwingOMeterEndpoint = "/wa-status/{ids}"
    const val getSwiperEndpoint = "/swipes/{ids}"
    const val postSwiperEndpoint = "/swipe"
    const val getZenneLiaEndpoint = "/power-poll/{ids}"
    const val postZenneLiaEndpoint = "/power-poll"
    const val getPollEndpoint = "/poll/{ids}"
    const val postPollEndpoint = "/poll"
    const val getVoteStatusEndpoint = "status"
    const val getVoteListEndpoint = "list"
    const val getScoresEndpoint = "list"
    const val postVoteEndpoint = "action"
    const val postVotePairedEndpoint = "action/pairs"
    const val postVoteBonusEndpoint = "bonus"
    const val postAddScoreEndpoint = "add"
    const val prizesInfoURL =
        "https://sso.apps.example/documents/getByIdentifier?identifier=gewinnspielloveisland&format=html"

    const val socialServicesBaseUrl = "https://social-interaction.apps.example"
    const val getTopFlopEndpoint = "/top-or-flop/{feedItemId}"
    const val postTopFlopEndpoint = "/top-or-flop"
    const val getRankingEndpoint = "/ranking/{feedItemId}"
    const val postRankingEndpoint = "/ranking"

    const val reactionsEndpoint = "/emotes/{id}"

    const val postUploadAvatar = "/avatar/upload"
    const val reactionsVoteEndpoint = "/emote"

    /**
     * Query or field names, kept here so requests and their parameters share one spelling.
     */
    const val PARAM_EPISODE_ID = "episodeID"
    const val PARAM_FEED_ITEM_ID = "feedItemId"
    const val PARAM_LIMIT = "limit"
    const val PARAM_OFFSET = "offset"
    const val PARAM_TOKEN = "token"
    const val PARAM_UID = "uid"

    /**
     * Resolved against configBaseUrl, which createService uses when no base URL is given.
     */
    const val configEndpoint = "/loveisland/live/appconfig33.json"
}
