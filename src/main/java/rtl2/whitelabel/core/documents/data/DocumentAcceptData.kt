/*
 * Gson record of whether a user accepted one specific version of a document.
 */
package rtl2.whitelabel.core.documents.data

import com.google.gson.annotations.SerializedName

data class DocumentAcceptData(
    @SerializedName("documentId")
    var documentId: Long,
    @SerializedName("documentVersionId")
    var documentVersionId: Long,
    @SerializedName("userId")
    var userId: String,
    @SerializedName("accepted")
    var accepted: Boolean
)
