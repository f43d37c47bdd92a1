/*
 * Renders an ActorsSwitchData as a row with a title and a switch, and passes user toggles to the
 * data's listener. The view holder sets the text and the switch state with its checked-change
 * listener detached, so only user taps reach the listener. A Boolean payload given to update is
 * stored as the new checked value and the row is rebound.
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

class ActorsSwitchItem(actorsSwitchData: ActorsSwitchData) : RecyclerItem<ActorsSwitchData>(actorsSwitchData) {

    override fun getLayoutId(): Int {
        return R.layout.rv_item_push_settings_person
    }

    override fun getViewHolder(view: View): BaseViewHolder<ActorsSwitchData> {
        return ActorsSwitchViewHolder(view)
    }

    inner class ActorsSwitchViewHolder(view: View) : BaseViewHolder<ActorsSwitchData>(view) {

        /**
         * Created once per holder and reattached after each bind; it reads the holder's data when
         * the toggle happens, so a recycled holder reports to whichever item is bound at that
         * moment.
         */
        private val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            notifyListener(this, compoundButton, isChecked)
        }

        override fun bindData(data: ActorsSwitchData) {
            containerView.findViewById<AppCompatTextView>(ResourceIds.resIdUpperE2).text = data.title
            val switchCompat = containerView.findViewById(ResourceIds.resIdUpperD2) as SwitchCompat
            // Detaching first stops the isChecked assignment below from firing the listener.
            switchCompat.setOnCheckedChangeListener(null)

            switchCompat.isEnabled = data.notificationsEnabled
            // The switch shows on only when both flags hold; checked=true with
            // notificationsEnabled=false gives a disabled, unchecked switch, while data.checked
            // stays true.
            switchCompat.isChecked = data.checked && data.notificationsEnabled

            switchCompat.setOnCheckedChangeListener(onCheckedChangeListener)
        }

        override fun update(payload: Any) {
            super.update(payload)
            if (payload is Boolean) {
                // With no data bound the payload is dropped; non-Boolean payloads only reach
                // super.update.
                val data = data ?: return
                data.checked = payload
                bindData(data)
            }
        }

        private fun notifyListener(
            viewHolder: ActorsSwitchViewHolder,
            compoundButton: CompoundButton,
            isChecked: Boolean
        ) {
            // When no data is bound, nothing is invoked.
            val data = viewHolder.data
            data?.listener?.invoke(isChecked)
        }

    }
}
