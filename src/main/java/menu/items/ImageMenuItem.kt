/*
 * Shows a menu row as an image sized to the module's configured aspect ratio. Tapping the image
 * hands the module to the click listener from ModuleMenuItem. The height can only be computed
 * after layout, when the view's width is known. The image is loaded only after that height has
 * been applied.
 */
package menu.items

import android.view.View
import android.widget.ImageView
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.utils.ImageLoader
import rtl2.whitelabel.utils.ViewUtils

class ImageMenuItem(
    module: Module,
    onItemClickListener: (Module) -> Unit
) :
    ModuleMenuItem(module, onItemClickListener) {

    override fun getLayoutId() = R.layout.rv_item_more_image_menu

    override fun getViewHolder(view: View): BaseViewHolder<Module> = ImageMenuViewHolder(view)

    inner class ImageMenuViewHolder(view: View) : BaseViewHolder<Module>(view) {
        override fun bindData(data: Module) {
            // Scale the image height to the configured aspect ratio once the view has been laid out
            containerView!!.findViewById<ImageView>(R.id.moreMenuImage).post {
                containerView!!.findViewById<ImageView>(R.id.moreMenuImage).let {
                    // The toFloat avoids integer division. For example, menuImageHeight 300 and
                    // menuImageWidth 600 give a factor of 0.5, so a view 1080 pixels wide becomes
                    // 540 pixels tall.
                    val scaleFactor: Float = (data.menuImageHeight.toFloat() / data.menuImageWidth)
                    ViewUtils.setHeight(
                        it,
                        (it.width * scaleFactor).toInt()
                    )
                }
                // Posting again runs the load after the new height has gone through layout.
                containerView!!.findViewById<ImageView>(R.id.moreMenuImage).post { loadMenuImage(data) }
            }
            // Only the image view is clickable here, not the whole row.
            containerView!!.findViewById<ImageView>(R.id.moreMenuImage).setOnClickListener { onImageClicked(data, it) }
        }

        private fun loadMenuImage(data: Module) {
            ImageLoader.load2(containerView!!.findViewById(R.id.moreMenuImage), data.menuImageUrl)
        }

        private fun onImageClicked(data: Module, view: View) {
            getItemClickListener().invoke(data)
        }
    }
}
