/*
 * Displays two gallery images side by side in one recycler row and reports taps on either image.
 * The item supplies the row layout and builds a holder that keeps the click callback. The holder
 * wires both click listeners once, when it is constructed, and loads both images with Glide on
 * every bind. A tap sends the full image list and the tapped image's position in it.
 */
package app.newsfeed2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.auth.ResourceIds
import com.bumptech.glide.Glide
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.innernewsitem.GalleryImage

/**
 * When navListener is null, taps on either image do nothing.
 */
class GalleryGridItem(
    data: TwoColsData,
    private val navListener: ((Pair<List<GalleryImage>?, Int>) -> Unit)?
) : RecyclerItem<TwoColsData>(data) {

    override fun getLayoutId(): Int {
        return de.rtl2apps.loveisland.R.layout.rv_item_gallery_grid_two_cols
    }

    override fun getViewHolder(view: View): GalleryGridViewHolder {
        return GalleryGridViewHolder(view, navListener)
    }

    inner class GalleryGridViewHolder(
        view: View,
        navListener: ((Pair<List<GalleryImage>?, Int>) -> Unit)?
    ) : BaseViewHolder<TwoColsData>(view) {

        /**
         * Listeners are attached only once per holder and read vh.data when the tap happens, so a
         * recycled holder reports the pair it currently shows.
         */
        init {
            containerView!!.findViewById<AppCompatImageView>(
                ResourceIds.firstImage
            ).setOnClickListener { onFirstClick(navListener, this, it) }

            containerView!!.findViewById<AppCompatImageView>(
                ResourceIds.secondImage
            ).setOnClickListener { onSecondClick(navListener, this, it) }
        }

        override fun bindData(data: TwoColsData) {
            // Each image view is looked up and loaded again on every bind, so a recycled view
            // takes the new row's images and its earlier Glide request is replaced.
            Glide.with(containerView!!.findViewById<AppCompatImageView>(ResourceIds.firstImage))
                .load(data.firstGalleryImage?.image)
                .into(containerView!!.findViewById<AppCompatImageView>(ResourceIds.firstImage))

            Glide.with(containerView!!.findViewById<AppCompatImageView>(ResourceIds.secondImage))
                .load(data.secondGalleryImage?.image)
                .into(containerView!!.findViewById<AppCompatImageView>(ResourceIds.secondImage))
        }

        // Passes all images together with the index of the clicked one
        private fun onFirstClick(
            navListener: ((Pair<List<GalleryImage>?, Int>) -> Unit)?,
            vh: GalleryGridViewHolder,
            v: View
        ) {
            // The first slot's index in the whole list; a null allImages is passed on unchanged.
            navListener?.let { it.invoke(Pair(vh.data?.allImages, vh.data?.allImages?.indexOf(vh.data?.firstGalleryImage) ?: 0)) }
        }

        /**
         * The fallback index 1 is used only when data or allImages is null. For example, with
         * allImages [A, B, C, D] and second image C, the listener receives ([A, B, C, D], 2).
         */
        private fun onSecondClick(
            navListener: ((Pair<List<GalleryImage>?, Int>) -> Unit)?,
            vh: GalleryGridViewHolder,
            v: View
        ) {
            // The second slot's index in the whole list.
            navListener?.let { it.invoke(Pair(vh.data?.allImages, vh.data?.allImages?.indexOf(vh.data?.secondGalleryImage) ?: 1)) }
        }
    }
}
