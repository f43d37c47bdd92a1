/*
 * Binds one checked-in user to a recycler row, showing the avatar, username, formatted check-in
 * duration and a "more" button. The item holds the user and a callback. Each bind looks up its
 * views through ResourceIds and wires the button so that a click passes the bound user back to
 * moreHandler.
 */
package app.checkins

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ResourceIds
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.chat.data.CheckedInUser
import rtl2.whitelabel.utils.DateUtils2
import rtl2.whitelabel.view.component.ProfileImageView

class CheckinItem(data: CheckedInUser, val moreHandler: (CheckedInUser) -> Unit) : RecyclerItem<CheckedInUser>(data) {
    override fun getLayoutId() = R.layout.rv_item_checkins

    override fun getViewHolder(view: View) = CheckinViewHolder(view)

    inner class CheckinViewHolder(view: View) : BaseViewHolder<CheckedInUser>(view) {
        override fun bindData(data: CheckedInUser) {
            // The avatar is loaded only when it is non-empty and contains "http". Anything else
            // shows the bordered placeholder tinted light gray.
            if (!TextUtils.isEmpty(data.avatar) && data.avatar?.contains("http") == true) {
                itemView.findViewById<ProfileImageView>(ResourceIds.ivCheckinsAvatar).apply {
                    setAvatarWithBorder(data.avatar)
                    // Clears the gray tint that a recycled row may still carry from a placeholder
                    // bind.
                    colorFilter = null
                }
            } else {
                itemView.findViewById<ProfileImageView>(ResourceIds.ivCheckinsAvatar).apply {
                    setAvatarWithBorder(null)
                    setColorFilter(Color.LTGRAY)
                }
            }
            itemView.findViewById<AppCompatTextView>(ResourceIds.tvCheckinsUsername).text = data.username

            // When checkedDuration is null, the duration text is cleared.
            itemView.findViewById<AppCompatTextView>(ResourceIds.tvCheckinsDuration).text =
                data.checkedDuration?.toLong()?.let { checkedTime -> DateUtils2.formatDuration(checkedTime) } ?: ""

            // The listener is replaced on every bind, so a recycled row reports the user it
            // currently shows.
            itemView.findViewById<ImageButton>(ResourceIds.btnCheckinsMore).setOnClickListener { onMoreClicked(data, it) }
        }

        private fun onMoreClicked(data: CheckedInUser, view: View) { moreHandler(data) }
    }
}
