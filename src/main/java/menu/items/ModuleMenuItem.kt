/*
 * Base class for Module menu rows; it keeps the click callback that subclasses' view holders call
 * with their module.
 */
package menu.items

import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.config.configinnerclasses.Module

abstract class ModuleMenuItem(
    data: Module,
    private val onItemClickListener: (Module) -> Unit,
) :
    RecyclerItem<Module>(data) {

    protected fun getItemClickListener() = onItemClickListener
}
