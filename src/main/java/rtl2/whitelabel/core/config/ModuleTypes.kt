/*
 * Enumerates the module kinds the config can name, with Gson mapping each JSON string to a
 * constant. Several constant names differ from their JSON strings, e.g. "safevoting" becomes
 * VOTING and "moremenu" becomes MORE. The companion holds fixed module ids that callers compare
 * against a module's id to single out specific modules.
 */
package rtl2.whitelabel.core.config

import com.google.gson.annotations.SerializedName

enum class ModuleTypes {
    /**
     * Gson turns a JSON string that matches none of these into null, which the provider lookups
     * treat as their fallback case.
     */
    @SerializedName("feed")
    FEED,

    @SerializedName("webview")
    WEBVIEW,

    @SerializedName("blank")
    BLANK,

    @SerializedName("moremenu")
    MORE,

    @SerializedName("chat")
    CHAT,

    @SerializedName("safevoting")
    VOTING,

    @SerializedName("startpage")
    START_PAGE,

    @SerializedName("videos")
    VIDEOS,

    @SerializedName("person_overview")
    PERSON_OVERVIEW,

    @SerializedName("teamselection")
    TEAM_SELECTION,

    @SerializedName("tutorial")
    TUTORIAL,

    @SerializedName("infoscreen")
    INFO_SCREEN,

    @SerializedName("pushsettings")
    PUSH_SETTINGS,

    @SerializedName("subscriptions")
    SUBSCRIPTIONS_SETTINGS;

    companion object {
        const val MODULE_ID_ALL_NEWS_FEED = "all_news"
        const val MODULE_ID_MORE_NEWS_ID = "feed_news"
        const val MODULE_ID_MUSIC_FEED = "feed_music"
        const val MODULE_ID_FEED_TV_NOW = "feed_tvnow"
        const val MODULE_ID_INFO_CONDITIONS = "info_conditions"
        const val MODULE_ID_PERSON_OVERVIEW = "person_overview"
        const val MODULE_ID_PERSON_DETAILS = "person_details"
        const val MODULE_ID_INTERACTIVE = "interactive"
    }
}
