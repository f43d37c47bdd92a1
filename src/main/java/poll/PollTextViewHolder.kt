/*
 * Shows a poll option in a HorizontalPercentView, picking its style from the wrapper's flags and
 * setting the progress once results are shown.
 */
package poll

import android.view.View
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.view.component.HorizontalPercentView

class PollTextViewHolder(view: View, pollItemClickListener: PollItemClickListener) : PollOptionViewHolder(view, pollItemClickListener) {
    /**
     * Unlike the image holder, this one ignores setAvatarData and rebinds the option on every
     * update.
     */
    override fun bindPollOption(data: PollOptionWrapper, setAvatarData: Boolean) {
        containerView!!.findViewById<HorizontalPercentView>(R.id.percentView)
            .bindOption(data.option, if(data.showResult) {
                if(data.maxResult) {
                    HorizontalPercentView.OptionStyle.RESULT_MAX_PERCENT
                } else {
                    HorizontalPercentView.OptionStyle.RESULT_OTHERS
                }
            } else {
                HorizontalPercentView.OptionStyle.DEFAULT
            })

        if(data.showResult) {
            containerView!!.findViewById<HorizontalPercentView>(R.id.percentView)
                .setProgress(data.result.percent, true, data.visible)
        }
    }
}
