/*
 * Binds one ChatActivity into a list row: the item supplies the layout and creates an inner view
 * holder, and the holder's bindData fills in the avatar, author, elapsed time and message text. A
 * like and a reply are bound differently. Only a reply gets a click action, which passes its
 * linked ID to the ChatListener held by the item.
 */
package app.chat.list

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import app.chat.ChatActionListener as ChatListener
import app.databinding.ActivityItemBaseBinding
import de.rtl2apps.loveisland.R
import java.util.concurrent.TimeUnit
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.chat.data.ChatActivity
import rtl2.whitelabel.utils.DateUtils2
import rtl2.whitelabel.utils.ViewUtils

/** Row for a single chat activity (a like or a reply). */
class ChatActivityItem(
    data: ChatActivity,
    val chatInteraction: ChatListener,
) : RecyclerItem<ChatActivity>(data) {
    override fun getLayoutId(): Int {
        return R.layout.rv_item_activities
    }

    override fun getViewHolder(view: View): BaseViewHolder<ChatActivity> {
        return ChatActivityViewHolder(view)
    }

    inner class ChatActivityViewHolder(view: View) : BaseViewHolder<ChatActivity>(view) {
        override fun bindData(data: ChatActivity) {
            // DataBindingUtil.bind returns null when the view has no data-binding layout, and in
            // that case the row is left unbound.
            val binding = DataBindingUtil.bind<ActivityItemBaseBinding>(itemView) ?: return
            binding.run {
                // A missing avatar link, or one without "http", gets a null avatar with a light
                // gray filter. The else branch clears that filter so a re-bound row does not stay
                // gray.
                if (TextUtils.isEmpty(data.linksToAvatar) || data.linksToAvatar?.contains("http") == false) {
                    ivActivitiesAvatar.setAvatarWithBorder(null)
                    ivActivitiesAvatar.setColorFilter(Color.LTGRAY)
                } else {
                    ivActivitiesAvatar.setAvatarWithBorder(data.linksToAvatar)
                    ivActivitiesAvatar.setColorFilter(null)
                }
                authorText.text = data.linksToUsername
                // The timestamp is in seconds and is converted to milliseconds, so 90 becomes
                // 90,000. A null timestamp becomes 0.
                timeText.text = DateUtils2.formatTimeSince(TimeUnit.MILLISECONDS.convert(data.timestamp ?: 0L, TimeUnit.SECONDS))
                if (data.isLikeActivitiy()) {
                    messageText.text = context.getString(R.string.chat_activity_like, data.refersToMessage)
                } else {
                    // A reply's format string gets two arguments, the referred-to message and the
                    // linked message, while a like's string gets only the first.
                    messageText.text = String.format(context.getString(R.string.chat_activity_reply), data.refersToMessage, data.linksToMessage)
                }
                ViewUtils.setVisible(!data.isLikeActivitiy(), shareIcon)
                if (!data.isLikeActivitiy()) {
                    itemView.setOnClickListener { chatInteraction.onLinkedMessageClicked(data.linksToID) }
                } else {
                    // Removes a listener left from a reply previously bound to this row.
                    itemView.setOnClickListener(null)
                }
            }
        }
    }
}
