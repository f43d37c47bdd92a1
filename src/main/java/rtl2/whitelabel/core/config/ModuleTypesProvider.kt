/*
 * Translates a module's type into the icon, navigation activity, fragment and label resources that
 * navigation needs; the icon lookup checks the module id first. The lookups keep no state. Only
 * the fragment lookup reads the feature flags, so its FEED answer can change with featuresConfig.
 * Unmatched or null input falls back to a default instead of failing: an empty icon, the MAIN
 * activity, the FEED_PAGE fragment or an empty label.
 */
package rtl2.whitelabel.core.config

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.navigation.NavigationActivityType
import app.navigation.NavigationFragmentType
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig

object ModuleTypesProvider {
    @JvmStatic
    @DrawableRes
    fun getIconResIdFor(module: Module?): Int = when {
        // The id checks run first, so a module with id "interactive" or "feed_tvnow" gets its own
        // icon whatever its type; only otherwise does the type decide.
        module?.id == ModuleTypes.MODULE_ID_INTERACTIVE -> R.drawable.vd_iteractive_items_icon
        module?.id == ModuleTypes.MODULE_ID_FEED_TV_NOW -> R.drawable.vd_feed_tvnow

        else -> when (module?.moduleType) {
            ModuleTypes.FEED, ModuleTypes.START_PAGE -> R.drawable.ic_news_vd
            ModuleTypes.BLANK -> R.drawable.cloud
            ModuleTypes.CHAT -> R.drawable.ic_chat_vd
            ModuleTypes.VIDEOS -> R.drawable.vd_all_videos_icon
            ModuleTypes.MORE -> R.drawable.ic_more_vd
            ModuleTypes.WEBVIEW -> R.drawable.ic_shop_vd

            else -> R.drawable.ic_empty
        }
    }

    @JvmStatic
    fun getNavigationActivityTypeFor(
        moduleType: ModuleTypes?,
        moduleMetaData: Module?
    ): NavigationActivityType =
        when (moduleType) {
            ModuleTypes.FEED,
            ModuleTypes.BLANK,
            ModuleTypes.CHAT,
            ModuleTypes.VIDEOS,
            ModuleTypes.START_PAGE,
            ModuleTypes.PERSON_OVERVIEW -> NavigationActivityType.MAIN

            ModuleTypes.VOTING -> NavigationActivityType.VOTING
            ModuleTypes.MORE -> NavigationActivityType.MORE
            // Only a webview module explicitly marked naviTab == false opens in the WEBVIEW
            // activity; naviTab true or null, or a null module, keeps it in MAIN.
            ModuleTypes.WEBVIEW -> if (moduleMetaData?.naviTab == false) {
                NavigationActivityType.WEBVIEW
            } else {
                NavigationActivityType.MAIN
            }

            ModuleTypes.TEAM_SELECTION -> NavigationActivityType.TEAM_SELECTION
            ModuleTypes.TUTORIAL -> NavigationActivityType.TUTORIAL
            ModuleTypes.INFO_SCREEN -> NavigationActivityType.USER_PROFILE

            else -> NavigationActivityType.MAIN
        }

    /**
     * The when covers every constant plus null with no else, so adding a ModuleTypes constant
     * breaks compilation until it is mapped here.
     */
    @JvmStatic
    fun getNavigationFragmentTypeFor(moduleType: ModuleTypes?,): NavigationFragmentType =
        when (moduleType) {
            // The flag is read on each call: NEWS when the news feed feature is on, FEED_PAGE
            // otherwise.
            ModuleTypes.FEED -> if (featuresConfig.isNewsFeedEnabled()) {
                NavigationFragmentType.NEWS
            } else {
                NavigationFragmentType.FEED_PAGE
            }
            ModuleTypes.BLANK -> NavigationFragmentType.BLANK
            ModuleTypes.CHAT -> NavigationFragmentType.CHAT
            ModuleTypes.VIDEOS -> NavigationFragmentType.VIDEOS
            ModuleTypes.START_PAGE -> NavigationFragmentType.START_PAGE
            ModuleTypes.PERSON_OVERVIEW -> NavigationFragmentType.PERSON_OVERVIEW
            ModuleTypes.VOTING -> NavigationFragmentType.VOTING
            ModuleTypes.MORE -> NavigationFragmentType.MORE
            ModuleTypes.WEBVIEW -> NavigationFragmentType.WEBVIEW
            ModuleTypes.TEAM_SELECTION -> NavigationFragmentType.TEAM_SELECTION
            ModuleTypes.TUTORIAL -> NavigationFragmentType.TUTORIAL
            ModuleTypes.INFO_SCREEN -> NavigationFragmentType.INFO_SCREEN
            ModuleTypes.PUSH_SETTINGS -> NavigationFragmentType.PUSH_SETTINGS
            ModuleTypes.SUBSCRIPTIONS_SETTINGS -> NavigationFragmentType.SUBSCRIPTION_SETTINGS
            // A null type, e.g. from an unknown JSON value, opens the plain feed page.
            null -> NavigationFragmentType.FEED_PAGE
        }


    /**
     * Only six types have a label; the rest, including CHAT, VOTING and PERSON_OVERVIEW, get the
     * core module's empty string resource.
     */
    @JvmStatic
    @StringRes
    fun getLabelResIdFor(moduleType: ModuleTypes?): Int =
        when (moduleType) {
            ModuleTypes.FEED -> R.string.label_module_news
            ModuleTypes.BLANK -> R.string.label_module_blank
            ModuleTypes.VIDEOS -> R.string.label_module_all_videos
            ModuleTypes.START_PAGE -> R.string.label_module_start_page
            ModuleTypes.MORE -> R.string.label_module_more
            ModuleTypes.WEBVIEW -> R.string.label_module_webview
            else -> rtl2.whitelabel.core.R.string.empty_string
        }
}
