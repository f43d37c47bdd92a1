/*
 * Shows a poll option in an AvatarView, limited to two text lines.
 */
package poll

import android.view.View
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.view.component.AvatarView

class PollImageViewHolder(view: View, pollItemClickListener: PollItemClickListener) : PollOptionViewHolder(view, pollItemClickListener) {
    init {
        containerView!!.findViewById<AvatarView>(R.id.avatarView).setMaxLines(2)
    }

    override fun bindPollOption(data: PollOptionWrapper, setAvatarData: Boolean) {
        // Only full binds pass true, so payload updates leave the image, text and participation
        // mark unchanged.
        if(setAvatarData) {
            containerView!!.findViewById<AvatarView>(R.id.avatarView).setData(AvatarView.AvatarData().apply {
                imageUrl = data.imageUrl
                text = data.text
                participated = true
            })
        }

        // This runs on full binds and updates alike, so progress follows the wrapper's percent,
        // top-result flag and visibility.
        if(data.showResult) {
            containerView!!.findViewById<AvatarView>(R.id.avatarView).updateProgress(data.result.percent, data.maxResult, data.visible)
        }
    }
}
