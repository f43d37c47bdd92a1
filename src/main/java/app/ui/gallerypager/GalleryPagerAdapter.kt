/*
 * Feeds a pager of gallery images through a holder-recycling base adapter. onCreateViewHolder
 * inflates a page and switches off its gestures, and onBindViewHolder tags the page with its
 * position and starts an image load. onRecycleViewHolder cancels that load and clears the drawable
 * before the page is reused. The image list is fixed at construction, and its size is the page
 * count.
 */
package app.ui.gallerypager

import android.view.ViewGroup
import com.alexvasilkov.android.commons.ui.Views
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter
import com.alexvasilkov.gestures.views.GestureImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.feed.data.innernewsitem.GalleryImage
import rtl2.whitelabel.utils.GlideHelper
import rtl2.whitelabel.utils.ImageLoader

/**
 * Pager adapter that only uses recycled views to display image.
 */
class GalleryPagerAdapter(items: List<GalleryImage>) : RecyclePagerAdapter<GalleryPagerAdapter.ImageViewHolder>() {

    private val images: List<GalleryImage>

    init {
        images = items
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Re-tags the view on each bind, since a recycled view may have shown another page before.
        holder.itemView.tag = position
        ImageLoader.loadWithOptions(holder.imageView, images[position].image, DrawableTransitionOptions.withCrossFade(), RequestOptions.noTransformation().format(
            DecodeFormat.DEFAULT))
    }

    override fun onCreateViewHolder(container: ViewGroup): ImageViewHolder {
        val viewHolder = ImageViewHolder(container)
        viewHolder.imageView.controller.settings.disableGestures()
        return viewHolder
    }

    override fun onRecycleViewHolder(viewHolder: ImageViewHolder) {
        val glide = GlideHelper.with(viewHolder.imageView)
        // Clearing the pending Glide request stops an old load from landing on a view that is
        // about to show another image.
        glide.clear(viewHolder.imageView)
        viewHolder.imageView.setImageDrawable(null)
    }

    override fun getCount(): Int {
        return images.size
    }

    class ImageViewHolder(container: ViewGroup) :
        RecyclePagerAdapter.ViewHolder(Views.inflate(container, R.layout.rv_item_filter_image)) {
        val imageView: GestureImageView

        init {
            imageView = Views.find(itemView,
                R.id.iv_view_pager_item
            )
        }
    }


}
