/*
 * Renders a PersonItemPushSettings as the person's name next to a switch, using the same layout as
 * ActorsSwitchItem. Binding sets the switch with its listener detached, so programmatic changes
 * don't call back. On a user toggle the listener gets the topic and the new value, and the topic's
 * enabled flag is then updated in place.
 */
package pushsettings.items

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import app.auth.ResourceIds
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class PushSettingsPersonItem(data: PersonItemPushSettings) : RecyclerItem<PersonItemPushSettings>(data) {

    override fun getLayoutId(): Int {
        return R.layout.rv_item_push_settings_person
    }

    override fun getViewHolder(view: View): BaseViewHolder<PersonItemPushSettings> {
        return PersonViewHolder(view)
    }

    class PersonViewHolder constructor(view: View) : BaseViewHolder<PersonItemPushSettings>(view) {

        private val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { button, enabled ->
            notifyToggle(this, button, enabled)
        }

        override fun bindData(data: PersonItemPushSettings) {
            containerView.findViewById<AppCompatTextView>(ResourceIds.resIdUpperE2).text = data.person?.name
            val switchCompat = containerView.findViewById<SwitchCompat>(ResourceIds.resIdUpperD2)
            // Detached so setting isEnabled and isChecked below does not trigger notifyToggle.
            switchCompat.setOnCheckedChangeListener(null)

            // A null topic gives an enabled switch that is unchecked (next line).
            switchCompat.isEnabled = data.topic?.notificationsEnabled ?: true
            switchCompat.isChecked = data.topic?.enabled ?: false
            switchCompat.setOnCheckedChangeListener(onCheckedChangeListener)
        }

        private fun notifyToggle(
            viewHolder: PersonViewHolder,
            compoundButton: CompoundButton,
            enabled: Boolean
        ) {
            val data = viewHolder.data
            // Without a topic, toggles are neither reported nor stored.
            data?.topic?.let {
                // The listener runs before the assignment below, so it still sees the old
                // it.enabled.
                viewHolder.data?.listener?.invoke(it, enabled)
                // equals compares topic.enabled, so this change alters how the item compares with
                // others.
                it.enabled = enabled
            }
        }

    }
}
