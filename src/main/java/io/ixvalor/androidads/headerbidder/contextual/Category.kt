/*
 * Gson model of one category entry; the JSON keys category and v2-parent map to renamed
 * properties.
 */
package io.ixvalor.androidads.headerbidder.contextual

import com.google.gson.annotations.SerializedName

class Category {

    @SerializedName("category")
    val name = ""
    val v1 = ""
    @SerializedName("v2-parent")
    var v2Parent = 0.0
        private set
    var v2 = 0.0
        private set
    val code = ""
}
