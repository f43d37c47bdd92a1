/*
 * Holds one gallery picture read from JSON, with every field nullable and defaulting to null, and
 * entry_id mapped to entryId.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GalleryImage(
        var id: Int? = null,
        @SerializedName("entry_id") var entryId: Int? = null,
        var position: Int? = null,
        var image: String? = null,
        var title: String? = null,
        var caption: String? = null)
