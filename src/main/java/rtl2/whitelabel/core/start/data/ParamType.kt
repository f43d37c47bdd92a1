/*
 * Row parameter kinds, which Gson maps from the strings playlist and category.
 */
package rtl2.whitelabel.core.start.data

import com.google.gson.annotations.SerializedName

enum class ParamType {
    @SerializedName("playlist")
    PLAYLIST,
    @SerializedName("category")
    CATEGORY
}
