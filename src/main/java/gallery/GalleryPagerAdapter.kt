/*
 * Pages through a list of gallery images, binding each page's picture and caption into a recycled
 * view holder. onCreateViewHolder inflates a page whose gesture image view has gestures switched
 * off once, in the holder's init block. onBindViewHolder loads the image and shows the caption,
 * falling back to the title. onRecycleViewHolder cancels the image load and empties the view
 * before reuse. The page count is the size of the image list.
 */
package gallery

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.ext.isNotNullOrEmpty

import com.alexvasilkov.android.commons.ui.Views
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter
import com.alexvasilkov.gestures.views.GestureImageView
import com.bumptech.glide.Glide

import de.rtl2apps.loveisland.R

import rtl2.whitelabel.core.feed.data.innernewsitem.GalleryImage
import rtl2.whitelabel.utils.ImageLoader

open class GalleryPagerAdapter(private val images: List<GalleryImage>) : RecyclePagerAdapter<GalleryPagerAdapter.GalleryPageViewHolder>() {
    /**
     * Always false, so the check in onBindViewHolder never calls disableGestures; gestures are
     * turned off only in the holder's init block.
     */
    private val gesturesEnabled: Boolean
        get() = false

    /**
     * Uses the caption unless it is null or empty, otherwise the title, with "" if the title is
     * null too. For example, caption "" and title "Beach" gives "Beach".
     */
    private fun captionAt(position: Int): String {
        return if (images[position].caption.isNullOrEmpty()) {
            images[position].title.orEmpty()
        } else {
            images[position].caption.orEmpty()
        }
    }

    override fun onBindViewHolder(holder: GalleryPageViewHolder, position: Int) {
        holder.itemView.tag = position
        ImageLoader.load2(holder.imageView, images[position].image)
        // An empty resolved caption hides the title view entirely, so an empty label takes up no
        // space.
        holder.titleView.visibility = if (captionAt(position).isNotNullOrEmpty()) View.VISIBLE else View.GONE
        holder.titleView.text = captionAt(position)
        if (gesturesEnabled) {
            holder.imageView.controller.settings.disableGestures()
        }
    }

    override fun onRecycleViewHolder(holder: GalleryPageViewHolder) {
        // Cancelling Glide's request first stops a late load from landing in a view that has been
        // reused for another page.
        Glide.with(holder.imageView)
            .clear(holder.imageView)
        holder.imageView.setImageDrawable(null)
    }

    override fun onCreateViewHolder(container: ViewGroup): GalleryPageViewHolder? {
        return GalleryPageViewHolder(container)
    }

    override fun getCount(): Int {
        return images.size
    }

    class GalleryPageViewHolder(container: ViewGroup) :
        RecyclePagerAdapter.ViewHolder(Views.inflate(container, R.layout.fragment_news_image_details_item)) {
        val imageView: GestureImageView = Views.find(itemView, R.id.iv_view_pager_item)

        /**
         * Property initializers and init blocks run in the order they appear, so imageView must
         * stay declared above this block.
         */
        init {
            imageView.controller.settings.disableGestures()
        }

        val titleView: TextView = Views.find(itemView, R.id.tv_image_title)
    }
}
