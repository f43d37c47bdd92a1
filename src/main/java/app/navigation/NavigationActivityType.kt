/*
 * Lists the screen kinds that Navigator maps to an activity class; types without an explicit
 * mapping go to the app-specific handler.
 */
package app.navigation

enum class NavigationActivityType {
    MAIN, NEWS_TEXT_IMAGE, NEWS_GALLERY, NEWS_QUIZ, NEWS_POLL, NEWS_SWIPER, NEWS_SWING_O_METER,
    NEWS_IMAGE_DETAILS, MEDIA_PLAYER, WEBVIEW, DEEP_LINK, MORE, SPLASH, USER_PROFILE, USER_POINTS, ADS,
    VOTING, FEED_PAGE, CHAT, FEED_ARTICLE, RANKING, TEAM_SELECTION, TUTORIAL, INFO_SCREEN, PUSH_SETTINGS, CONSENT, POWER_POLL
}
