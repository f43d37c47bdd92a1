/*
 * Gson model of a document, holding ids, title and text, optional styles and scripts, and a
 * numeric type; every field is nullable and mutable.
 */
package rtl2.whitelabel.core.documents.data

import com.google.gson.annotations.SerializedName

/**
 * A null documentType counts as not mandatory, since isMandatory matches only an exact 1.
 */
data class DocumentModel(
    @SerializedName("documentId") var documentId: Long?,
    @SerializedName("currentVersionId") var currentVersionId: Long?,
    @SerializedName("shortDescription") var shortDescription: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("text") var text: String?,
    @SerializedName("documentType") var documentType: Int?,
    @SerializedName("styles") var styles: String?,
    @SerializedName("scripts") var scripts: String?
) {
    // document type 1 marks a mandatory document
    fun isMandatory() = documentType == 1
}
