/*
 * Row that binds a ViewPager to the gallery images it was built with. The holder does all its work
 * in bindData, so a recycled holder simply receives the new list.
 */
package app.galsalix

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.ui.gallerypager.GalleryPagerAdapter
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.innernewsitem.GalleryImage

/**
 * Swipe gallery inside an article: one page per gallery image.
 */
class ArticleGalleryItem(galleryImages: List<GalleryImage>) : RecyclerItem<List<GalleryImage>>(galleryImages) {

    override fun getLayoutId(): Int = R.layout.rv_item_article_gallery

    override fun getViewHolder(view: View): BaseViewHolder<List<GalleryImage>> = ArticleGalleryHolder(view)

    inner class ArticleGalleryHolder(view: View) : BaseViewHolder<List<GalleryImage>>(view) {

        override fun bindData(data: List<GalleryImage>) {
            // A fresh GalleryPagerAdapter per bind replaces any earlier one, and the pager is
            // looked up again on each bind rather than cached.
            itemView.findViewById<ViewPager>(R.id.article_gallery_pager).adapter = GalleryPagerAdapter(data)
        }
    }
}
