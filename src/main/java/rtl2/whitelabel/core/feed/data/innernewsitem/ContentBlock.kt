/*
 * Holds one JSON content block read by Gson: its kind, an integer active flag and its content.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import com.google.gson.annotations.SerializedName

data class ContentBlock(@SerializedName("type_id") val type: Type?,
                        @SerializedName("active") val active: Int?,
                        @SerializedName("content") val content: Content?) {


    /**
     * Gson maps each numeric type_id code to a constant, and any code not listed here leaves type
     * null.
     */
    enum class Type {
        @SerializedName("2") TEXT,
        @SerializedName("4") IMAGE,
        @SerializedName("6") VIDEO,
        @SerializedName("12") BUTTON,
        @SerializedName("23") HEADLINE,
        @SerializedName("8") GALLERY
    }

}
