/*
 * Holds one Yieldlab bid read from JSON through Gson, mapping dotted keys such as c.ylid onto
 * fields, plus the mutable used and yieldlabPos extras.
 */
package io.ixvalor.androidads.headerbidder.yieldlab

import com.google.gson.annotations.SerializedName

data class YieldlabResponse(
    val ylp: String = "",
    @SerializedName("c.ylid") val ylidc: String = "",
    @SerializedName("c.partner") val ylpac: String = "",
    var ylpb: String = "",
    @SerializedName("c.ad") val yladc: String = "",
    @SerializedName("adsize") val ylsz: String = "",
    @SerializedName("id") val ylyp: String = "",

    var used: Boolean = false,
    var yieldlabPos: String = ""
)
