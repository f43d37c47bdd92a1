/*
 * Distinguishes image from video tutorial pages, mapped from lowercase JSON strings.
 */
package rtl2.whitelabel.core.tutorial.data

import com.google.gson.annotations.SerializedName

enum class Type(val value: String) {
    @SerializedName("image")
    IMAGE("image"),

    @SerializedName("video")
    VIDEO("video")
}
