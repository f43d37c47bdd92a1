/*
 * Shows a tutorial page as a recycler item that only holds an image. Its view holder loads the
 * page's imageUrl through GlideHelper into the layout's tutorialImage view.
 */
package tutorial

import android.view.View
import android.widget.ImageView
import app.auth.ResourceIds
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.tutorial.data.Page
import rtl2.whitelabel.utils.GlideHelper

class ImagePageItem(data: Page) : RecyclerItem<Page>(data) {

    override fun getLayoutId() = R.layout.rv_item_tutorial_image_page

    override fun getViewHolder(view: View): BaseViewHolder<Page> = ImagePageViewHolder(view)

    inner class ImagePageViewHolder(view: View) : BaseViewHolder<Page>(view) {

        override fun bindData(data: Page) {
            // If containerView is null or the layout has no tutorialImage view, the cast to
            // ImageView throws.
            GlideHelper.with(itemView)
                .load(data.imageUrl)
                .into(containerView?.findViewById<ImageView>(ResourceIds.tutorialImage) as ImageView)
        }
    }
}
