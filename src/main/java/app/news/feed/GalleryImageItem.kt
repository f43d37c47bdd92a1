/*
 * Shows one gallery image and reports taps on it. create inflates the gallery layout, bindData
 * loads the image through ImageLoader, and a click on the row root passes the holder's data to the
 * listener given to the item.
 */
package app.news.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.GalleryImageBinding
import app.recycler.AdapterItem
import app.recycler.BindingViewHolder
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.feed.data.innernewsitem.GalleryImage
import rtl2.whitelabel.utils.ImageLoader

class GalleryImageItem(image: GalleryImage?, private val onItemClickListener: OnGalleryItemClickListener?) : AdapterItem<GalleryImage>(image) {

    override fun create(parent: ViewGroup, inflater: LayoutInflater): BindingViewHolder<*, *> {
        val binding = DataBindingUtil.inflate<GalleryImageBinding>(inflater, R.layout.rv_item_news_gallery, parent, false)
        return GalleryImageViewHolder(binding)
    }

    private inner class GalleryImageViewHolder(binding: GalleryImageBinding) : BindingViewHolder<GalleryImageBinding, GalleryImage>(binding) {

        init {

            // The click listener is set once per holder in init, not per bind, so dispatchClick
            // reads data when the tap happens.
            binding.root.setOnClickListener { v -> dispatchClick(v) }
        }

        override fun bindData(image: GalleryImage?) {
            // Nothing is loaded when the GalleryImage or its image field is null.
            image?.image?.let{ ImageLoader.load2(binding?.imageView, it) }
        }

        private fun dispatchClick(view: View) {
            if (onItemClickListener != null) {
                // The click is dropped when the item was built with a null listener.
                onItemClickListener.onItemClick(data)
            }
        }
    }

    interface OnGalleryItemClickListener {
        fun onItemClick(item: GalleryImage?)
    }
}
