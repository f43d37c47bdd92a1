package app.feed

import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.Navigator
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.start.data.FeedTeaserRow
import rtl2.whitelabel.core.start.data.More

/**
 * Target of a start-page row's "more" link when it names no app module: the module listing the
 * row's kind of teasers, a feed row's filter applied as the person slug.
 */
object TeaserRowNavigator {

    fun createMoreNavEvent(itemType: FeedTeaserRow.TeaserType, more: More): NavigationEvent? {
        val moduleType = when (itemType) {
            FeedTeaserRow.TeaserType.FEED -> ModuleTypes.FEED
            FeedTeaserRow.TeaserType.PERSON -> ModuleTypes.PERSON_OVERVIEW
            FeedTeaserRow.TeaserType.VIDEO -> ModuleTypes.VIDEOS
        }
        return Navigator.createNavigationEvent(ConfigsRepository.getModuleByType(moduleType))?.apply {
            navigationActivityType = NavigationActivityType.MAIN
            more.filter?.let { person = Person(slug = it) }
        }
    }
}
