/*
 * Builds a plain-text share chooser intent for an IShareData and launches it in a separate step.
 * shareBranchLink composes the message, with a generated link when featuresConfig enables it and
 * otherwise from the share_message template, then stores the chooser in lastChooserIntent.
 * launchChooser records the share through ShareTracker and starts the stored intent, so
 * shareBranchLink must run first.
 */
package app.share

import android.app.Activity
import android.content.Intent
import androidx.core.app.ShareCompat
import app.ext.getString
import app.util.Logger.logException
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.BranchIOData
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.branchio.data.BranchIOLinkFactory
import rtl2.whitelabel.core.branchio.data.IShareData
import rtl2.whitelabel.core.feed.data.FeedDataItem

object ShareHelper {

    /**
     * State shared by all callers: it stays null until a share is prepared and is never cleared
     * here, so each launch starts whichever intent was prepared last.
     */
    private var lastChooserIntent: Intent? = null

    // Only prepares the chooser intent; launchChooser() starts it
    private fun startChooser(act: Activity, title: String, message: String) {
        val shareIntentBuilder = ShareCompat.IntentBuilder.from(act)
            .setType("text/plain")
            .setChooserTitle(title)
            .setText(message)
        lastChooserIntent = shareIntentBuilder.createChooserIntent()
    }

    fun shareBranchLink(act: Activity, shareItem: IShareData?) {
        // With a null shareItem nothing is prepared and any earlier intent stays stored.
        shareItem?.let {
            val branchIOData = BranchIOData()
            if (featuresConfig.isBranchIOEnabled()) {
                // The intent is stored only when this callback runs, and its text is
                // ShareTracker.buildMessageBody followed by a newline and the link.
                BranchIOLinkFactory.createShareLink(act, shareItem, branchIOData) { link ->
                    startChooser(
                        act,
                        getString(R.string.branch_io_share_title),
                        ShareTracker.buildMessageBody(it, branchIOData) + "\n" + link
                    )
                }
            } else {
                val appOpenLink = branchIOData.appOpenLink
                val message =
                    act.getString(
                        R.string.share_message,
                        getString(rtl2.whitelabel.core.R.string.app_name),
                        shareItem.messageBody,
                        appOpenLink
                    )
                startChooser(act, getString(R.string.branch_io_share_title), message)
            }
        }
    }

    fun launchChooser(act: Activity, shareItem: IShareData?, feedDataItem: FeedDataItem? = null) {
        shareItem?.let {
            ShareTracker.trackShare(it, feedDataItem)
        }
        // Tracking has already run by this point, and a failure to start the activity is logged
        // instead of thrown.
        try {
            lastChooserIntent?.let {
                act.startActivity(it)
            }
        } catch (t: Throwable) {
            logException("Exception thrown: ", t)
        }
    }

}
