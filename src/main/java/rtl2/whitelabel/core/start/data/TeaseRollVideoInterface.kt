/*
 * Read-only video teaser fields; only videoDuration is non-null, so implementers must always
 * supply it.
 */
package rtl2.whitelabel.core.start.data

import rtl2.whitelabel.core.feed.data.innernewsitem.Video

interface TeaseRollVideoInterface {
    val actualVideo: Video?
    val videoImageUrl: String?
    val videoTitle: String?
    val videoDuration: String
    val publishedDateFormatted: String?
}
