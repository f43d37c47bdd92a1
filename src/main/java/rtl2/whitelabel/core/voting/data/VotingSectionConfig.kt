/*
 * Gson data holder for a voting section: two column names and a title, each defaulting to empty.
 */
package rtl2.whitelabel.core.voting.data

import com.google.gson.annotations.SerializedName

data class VotingSectionConfig(
    @SerializedName("name_group_1")
    val leftColumnName: String = "",
    @SerializedName("name_group_2")
    val rightColumnName: String = "",
    @SerializedName("name_pairing")
    val sectionTitle: String = ""
)
