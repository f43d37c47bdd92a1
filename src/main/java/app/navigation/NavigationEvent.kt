/*
 * Describes one navigation request: the activity and fragment types plus an optional payload. It
 * also derives the tracking destination name that NavigationInterface exposes. The name comes from
 * the first rule that applies: a non-empty trackingName on a Module payload, then the shop check,
 * then a fixed label per fragment type, then a lookup by module id for types without a label.
 * label, person and filterEnabled are mutable extras that callers set after construction.
 */
package app.navigation

import rtl2.whitelabel.core.BasePayload
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import tracking.NavigationInterface

class NavigationEvent @JvmOverloads constructor(
    var navigationActivityType: NavigationActivityType,
    val navigationFragmentType: NavigationFragmentType,
    var payload: BasePayload? = null
) : NavigationInterface {

    var label: String? = null
    var person: Person? = null
    /**
     * Starts as true; the deep-link path sets it to false when a filter person is attached.
     */
    var filterEnabled: Boolean? = true

    override val destination: String get() {
        if (payload is Module) {
            val trackingName = (payload as Module).trackingName
            if (trackingName.isNullOrEmpty().not()) {
                // The !! cannot fail because the check above already rejected null and empty
                // values.
                return trackingName!!
            }
        }
        // Checked before the type table, so a WEBVIEW module titled shop reports Shop instead of
        // WebView.
        if (isShop(this)) {
            return "Shop"
        }
        return when (navigationFragmentType) {
            NavigationFragmentType.NEWS -> "News"
            NavigationFragmentType.NEWS_TEXT_IMAGE -> "Text"
            NavigationFragmentType.NEWS_GALLERY -> "Galerie"
            NavigationFragmentType.NEWS_QUIZ -> "Quiz"
            NavigationFragmentType.NEWS_POLL -> "Umfrage"
            NavigationFragmentType.NEWS_SWIPER -> "Swiper"
            NavigationFragmentType.NEWS_SWING_O_METER -> "Swing-o-Meter"
            NavigationFragmentType.NEWS_IMAGE_DETAILS -> "Galerie"
            NavigationFragmentType.SPLASH -> "Splashscreen"
            NavigationFragmentType.WEBVIEW -> "WebView"
            NavigationFragmentType.USER_PROFILE -> "Login"
            NavigationFragmentType.USER_POINTS -> "Profil"
            NavigationFragmentType.MORE -> "Mehr"
            NavigationFragmentType.CHAT -> "Chat"
            NavigationFragmentType.VOTING -> "Voting"
            // Depends on a global feature switch, so the same event can report different names as
            // the config changes.
            NavigationFragmentType.PERSON_OVERVIEW -> {
                if (featuresConfig.isPersonFilterEnabled()) {
                    "Filter"
                } else {
                    "Wer ist wer"
                }
            }
            // The name ends with a colon and a space; no person name is appended in this getter.
            NavigationFragmentType.PERSON_DETAILS -> "Profil: "
            NavigationFragmentType.START_PAGE -> "Startseite"
            NavigationFragmentType.VIDEOS -> "Alle Videos"
            NavigationFragmentType.FEED_PAGE -> "Feed"
            NavigationFragmentType.ARTICLE -> "Article"
            NavigationFragmentType.RANKING -> "Ranking"
            NavigationFragmentType.TUTORIAL -> "Tutorial"
            NavigationFragmentType.TEAM_SELECTION -> "Team Selection"
            // INFO_SCREEN and CONSENT report an empty name, as does an unmatched module id below.
            NavigationFragmentType.INFO_SCREEN -> ""
            NavigationFragmentType.PUSH_SETTINGS -> "Push-Benachrichtigungen"
            NavigationFragmentType.SUBSCRIPTION_SETTINGS -> "Mein Abonnement"
            NavigationFragmentType.POWER_POLL -> "Power Poll"
            NavigationFragmentType.CONSENT -> ""
            else -> {
                // Reached for types with no entry above, such as BLANK or ADS. For example, a
                // module with id feed_music yields Musik, and a null payload yields an empty
                // string.
                val module = payload as? Module
                when (module?.id) {
                    "all_news" -> "Alle News"
                    "feed_music" -> "Musik"
                    "interactive" -> "Alle Votings"
                    else -> ""
                }
            }
        }
    }

    private fun isShop(event: NavigationEvent): Boolean {
        val module = event.payload as? Module
        // Only WEBVIEW modules qualify. title takes priority, so a non-null title other than shop
        // returns false without checking menuTitle.
        if (module != null && module.moduleType == ModuleTypes.WEBVIEW) {
            val title = module.title
            if (title != null) {
                return title.equals("shop", ignoreCase = true)
            }
            val menuTitle = module.menuTitle
            if (menuTitle != null) {
                return menuTitle.equals("shop", ignoreCase = true)
            }
        }
        return false
    }
}
