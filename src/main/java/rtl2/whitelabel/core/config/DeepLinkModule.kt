package rtl2.whitelabel.core.config

import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import rtl2.whitelabel.core.config.configinnerclasses.Module

object DeepLinkModule {

    fun createDeepLinkNavEvent(module: Module?): NavigationEvent? {
        val url = module?.url
        val id = if (url != null && url.startsWith("app://")) {
            url.split("/").last()
        } else {
            null
        }

        val linkModule = ConfigsRepository.getModuleById(id)

        // Returns null when the config has no module with that id or has not loaded yet.
        return if (linkModule != null) {
            val activityTypeForModule: NavigationActivityType = ModuleTypesProvider
                .getNavigationActivityTypeFor(linkModule.moduleType, null)
            val fragmentTypeForModule: NavigationFragmentType = ModuleTypesProvider
                .getNavigationFragmentTypeFor(linkModule.moduleType)
            NavigationEvent(activityTypeForModule, fragmentTypeForModule, linkModule)
        } else {
            null
        }
    }
}
