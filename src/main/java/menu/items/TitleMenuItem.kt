/*
 * Shows a menu row with the module's title in a MoreMenuTextView. Tapping anywhere on the row
 * passes the module to the click listener kept by ModuleMenuItem.
 */
package menu.items

import android.view.View
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.modules.moremenu.MoreMenuTextView

class TitleMenuItem(
    data: Module,
    onItemClickListener: (Module) -> Unit
) : ModuleMenuItem(data, onItemClickListener) {

    override fun getLayoutId() = R.layout.rv_item_more_title_menu

    override fun getViewHolder(view: View): BaseViewHolder<Module> = TitleMenuViewHolder(view)

    inner class TitleMenuViewHolder(view: View) : BaseViewHolder<Module>(view) {
        override fun bindData(data: Module) {
            containerView!!.findViewById<MoreMenuTextView>(R.id.moreMenuTitle).text = data.title
            // The text view also receives the module type along with the title text.
            containerView!!.findViewById<MoreMenuTextView>(R.id.moreMenuTitle).module = data.moduleType
            // The listener is set on the whole row container, so any tap on the row selects the
            // module.
            containerView?.setOnClickListener { onTitleClicked(data, it) }
        }

        private fun onTitleClicked(data: Module, view: View) {
            getItemClickListener().invoke(data)
        }
    }
}
