package rtl2.whitelabel.core.documents

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.documents.data.DocumentModel
import rtl2.whitelabel.core.documents.net.DocumentsService
import rtl2.whitelabel.core.sso.AuthStateManager
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.utils.loge

/**
 * Holds the legal documents the user still has to accept or reject. The list and all callbacks
 * are used on the main thread only.
 */
object DocumentsRepository {

    private val cachedDocuments = mutableListOf<DocumentModel>()

    /**
     * Loads the user's unchecked documents into the cache and calls onFound when there are any.
     * Does nothing for a logged-out user.
     */
    fun checkDocuments(onFound: () -> Unit) {
        if (!UserRepository.isUserLoggedIn()) return
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = DocumentsService.getUncheckedDocuments(
                    featuresConfig.appName,
                    AuthStateManager.getInstance().getFreshToken()
                )
                if (response is SuccessResponse) {
                    cachedDocuments.clear()
                    cachedDocuments.addAll(response.data.orEmpty())
                    if (cachedDocuments.isNotEmpty()) {
                        onFound()
                    }
                }
            } catch (ex: Exception) {
                loge("Checking documents failed", ex)
            }
        }
    }

    /**
     * Removes the first cached document and returns it, or null when none is left.
     */
    fun discardCachedDocument(): DocumentModel? = cachedDocuments.removeFirstOrNull()

    fun acceptDocument(document: DocumentModel, onDone: (next: DocumentModel?) -> Unit) {
        postAcceptance(document, true, onDone)
    }

    fun rejectDocument(document: DocumentModel, onDone: (next: DocumentModel?) -> Unit) {
        postAcceptance(document, false, onDone)
    }

    /**
     * Sends the decision, then hands the next cached document (still cached) to onDone, also when
     * sending failed.
     */
    private fun postAcceptance(
        document: DocumentModel,
        accepted: Boolean,
        onDone: (next: DocumentModel?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                DocumentsService.postDocumentAcceptance(
                    document.documentId!!,
                    document.currentVersionId!!,
                    UserRepository.userId,
                    accepted,
                    AuthStateManager.getInstance().getFreshToken()
                )
            } catch (ex: Exception) {
                loge("Posting document acceptance failed", ex)
            }
            onDone(cachedDocuments.firstOrNull())
        }
    }
}
