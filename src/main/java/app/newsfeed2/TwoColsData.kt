/*
 * Holds one grid row's two images, either of which may be null, and the full list that click
 * indices refer to.
 */
package app.newsfeed2

import rtl2.whitelabel.core.feed.data.innernewsitem.GalleryImage

data class TwoColsData(
    val firstGalleryImage: GalleryImage?,
    val secondGalleryImage: GalleryImage?,
    val allImages: List<GalleryImage>?
)
