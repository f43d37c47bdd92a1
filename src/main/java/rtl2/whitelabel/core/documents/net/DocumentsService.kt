/*
 * Wraps the documents REST API. A lazily created Retrofit endpoint interface is called by two
 * suspend functions. Each adds a Bearer authorization header and converts the resulting Call into
 * a GenericResponse through mapToGenericResponse.
 */
package rtl2.whitelabel.core.documents.net

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.documents.data.DocumentAcceptData
import rtl2.whitelabel.core.documents.data.DocumentModel
import rtl2.whitelabel.core.utils.mapToGenericResponse

object DocumentsService {

    /**
     * Built on first use, so the Retrofit service is only created when a documents request is
     * first made.
     */
    private val documentsEndpoints: DocumentsEndpoints by lazy {
        createService(DocumentsEndpoints::class.java, "https://documents.example")
    }

    suspend fun getUncheckedDocuments(
        project: String,
        token: String
    ): GenericResponse<List<DocumentModel>> {
        // The onlyOptional query is always sent as the fixed string "0", and the token is prefixed
        // with "Bearer " to form the Authorization header.
        return documentsEndpoints.getUncheckedDocuments(
            project,
            "0",
            "Bearer $token"
        ).mapToGenericResponse()
    }

    suspend fun postDocumentAcceptance(
        documentId: Long,
        documentVersionId: Long,
        userId: String,
        accepted: Boolean,
        token: String
    ): GenericResponse<Any> {
        // The arguments go into the request body in the order documentId, documentVersionId,
        // userId, accepted.
        return documentsEndpoints.postDocumentAcceptance(
            DocumentAcceptData(
                documentId,
                documentVersionId,
                userId,
                accepted
            ),
            "Bearer $token"
        ).mapToGenericResponse()
    }

    /**
     * The paths begin with a slash, so Retrofit resolves them against the host root of the base
     * URL rather than appending them to its path.
     */
    interface DocumentsEndpoints {

        @GET("/api/document_acceptance/unchecked/detailed")
        fun getUncheckedDocuments(
            @Query("project") project: String,
            @Query("onlyOptional") onlyOptional: String,
            @Header("Authorization") authHeader: String
        ): Call<List<DocumentModel>>

        @POST("/api/document_acceptance")
        fun postDocumentAcceptance(
            @Body acceptData: DocumentAcceptData,
            @Header("Authorization") authHeader: String
        ): Call<Any>
    }
}
