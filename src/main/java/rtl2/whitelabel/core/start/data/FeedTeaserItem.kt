/*
 * Describes a start page teaser item for Gson: the snake_case timestamp keys map to properties,
 * next to an optional feed entry, person and clip, all nullable.
 */
package rtl2.whitelabel.core.start.data

import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.clips.data.Clip
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Person

data class FeedTeaserItem(
        @SerializedName("created_at")
        var createdAt: String?,
        @SerializedName("updated_at")
        var updatedAt: String?,
        var entry: FeedDataItem?,
        var person: Person?,
        var video: Clip?
)
