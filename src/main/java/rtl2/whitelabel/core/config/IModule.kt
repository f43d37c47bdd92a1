/*
 * Looks up a configured module by navigation-tab position, id or type; any result may be null.
 */
package rtl2.whitelabel.core.config

import rtl2.whitelabel.core.config.configinnerclasses.Module

interface IModule {
    fun getFirstModuleInNavTab(): Module?

    fun getModuleById(id: String?): Module?

    fun getModuleByType(types: ModuleTypes?): Module?
}
