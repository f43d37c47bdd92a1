/*
 * Builds a short Branch sharing link by filling a universal object and link properties from the
 * share data, tagging logged-in users, and handing the generated URL to the callback. Errors,
 * whether thrown or reported by Branch, are only logged, and the callback is then not called.
 */
package rtl2.whitelabel.core.branchio.data

import android.app.Activity
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.utils.loge

object BranchIOLinkFactory {
    fun createShareLink(activity: Activity, shareData: IShareData, branchIOData: IBranchIOData, generatedUrlCallback: (url: String) -> Unit) {
        try {
            val buo = BranchUniversalObject()
                .setCanonicalIdentifier(shareData.canonicalId ?: "")
                .setCanonicalUrl(shareData.canonicalUrl ?: "")

            val lp = LinkProperties()
                .addControlParameter("\$desktop_url", shareData.canonicalUrl ?: "")
                .setFeature("sharing")

            // Item and module ids become control parameters only when they are present.
            shareData.feedItemId?.let { lp.addControlParameter("id", it) }
            shareData.moduleId?.let { lp.addControlParameter("module", it) }

            if (UserRepository.isUserLoggedIn()) {
                // Because tags is reached with a safe call, a null list means neither the user id
                // nor the additional tags are added.
                lp.tags?.add(UserRepository.getUserId())
                branchIOData.getAdditionalTags().forEach {
                    lp.tags?.add(it)
                }
            }

            buo.generateShortUrl(activity, lp) { url, error ->
                if (error == null) {
                    generatedUrlCallback.invoke(url)
                } else {
                    loge("BranchIO sharing link error: ", Exception(error.message))
                }
            }
        } catch (e: Throwable) {
            loge("BranchIO sharing link error: ", e)
        }
    }
}
