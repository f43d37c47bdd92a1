/*
 * Names the player that handles a video, read by Gson from JSON strings.
 */
package rtl2.whitelabel.core.episode.data

import com.google.gson.annotations.SerializedName

enum class VideoHandlerType {
    @SerializedName("internal")
    INTERNAL,
    @SerializedName("tvnow")
    TV_NOW
}
