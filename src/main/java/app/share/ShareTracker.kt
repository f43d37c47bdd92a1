/*
 * Shares an IShareData in one step and sends share tracking events. share tracks first, then
 * composes the text the same two ways as ShareHelper and opens the chooser directly through
 * IntentBuilder.startChooser. ShareHelper also calls buildMessageBody and trackShare.
 */
package app.share

import android.app.Activity
import androidx.core.app.ShareCompat
import analytics.TrackingManager
import app.ext.getFormattedString
import app.ext.getString
import app.tracking.TeaserViewTrackEvent
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.BranchIOData
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.branchio.data.BranchIOLinkFactory
import rtl2.whitelabel.core.branchio.data.IShareData
import rtl2.whitelabel.core.feed.data.FeedDataItem

object ShareTracker {

    private fun startChooser(act: Activity, title: String, message: String) {
        val shareIntentBuilder = ShareCompat.IntentBuilder.from(act)
            .setType("text/plain")
            .setChooserTitle(title)
            .setText(message)
        shareIntentBuilder.startChooser()
    }

    /**
     * When buildMessageBody() is true, the template is filled with the app name and the body, with
     * a null body becoming "". Otherwise the raw body is returned. A null result becomes "", so a
     * false flag with a null body yields "".
     */
    fun buildMessageBody(shareData: IShareData, branchIOData: BranchIOData): String {
        return when (shareData.buildMessageBody()) {
            true -> getFormattedString(
                R.string.branch_io_share_message,
                branchIOData.appName,
                shareData.messageBody ?: ""
            )
            else -> shareData.messageBody
        } ?: ""
    }

    fun share(act: Activity, shareItem: IShareData?) {
        shareItem?.let {
            // The tracking event is sent before the link is created, so it goes out even if the
            // chooser never opens.
            ShareTracker.trackShare(it)
            val branchIOData = BranchIOData()
            if (featuresConfig.isBranchIOEnabled()) {
                BranchIOLinkFactory.createShareLink(act, shareItem, branchIOData) { link ->
                    startChooser(
                        act,
                        getString(R.string.branch_io_share_title),
                        buildMessageBody(it, branchIOData) + "\n" + link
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

    /**
     * A FeedDataItem share is tracked as itself and feedDataItem is then ignored. Otherwise the
     * optional feedDataItem is tracked, and when both are absent no event is sent.
     */
    fun trackShare(shareData: IShareData, feedDataItem: FeedDataItem? = null) {
        if (shareData is FeedDataItem) {
            TrackingManager.onTrackEvent(TeaserViewTrackEvent(shareData))
        } else {
            feedDataItem?.let {
                TrackingManager.onTrackEvent(TeaserViewTrackEvent(it))
            }
        }
    }

}
