/*
 * Binds a push sound row, reusing the person row layout, with a switch that reports the sound and
 * its new state through the listener in PushSettingsData. update applies a lighter state change
 * without a full rebind.
 */
package pushsettings.items

import android.view.View
import android.widget.CompoundButton
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_push_settings_person.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class SoundItem(itemData: PushSettingsData) : RecyclerItem<PushSettingsData>(itemData) {

    override fun getLayoutId() = R.layout.rv_item_push_settings_person

    override fun getViewHolder(view: View): BaseViewHolder<PushSettingsData> = SoundViewHolder(view)

    class SoundViewHolder(view: View) : BaseViewHolder<PushSettingsData>(view) {

        private val checkedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            data?.let {
                it.listener?.invoke(it.sound, isChecked)
            }
        }

        override fun bindData(data: PushSettingsData) {
            sectionTitleTv.apply {
                text = data.sound.title
            }

            sectionSwitch.apply {
                setOnCheckedChangeListener(null)
                isEnabled = data.sound.notificationsEnabled
                isChecked = data.switchEnabled

                // Disabled notifications override the stored state: with switchEnabled true and
                // notificationsEnabled false, the switch shows off and cannot be toggled.
                if (!data.sound.notificationsEnabled) {
                    isChecked = false
                }

                setOnCheckedChangeListener(checkedListener)
            }
        }

        override fun update(payload: Any) {
            // Payloads of any other type are ignored. The listener is detached around the change
            // so it is not reported back as a user toggle.
            if (payload is PushSoundEnabled) {
                sectionSwitch.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = payload.isEnabled

                    if (!payload.notificationsEnabled) {
                        isChecked = false
                    }

                    isEnabled = payload.notificationsEnabled
                    setOnCheckedChangeListener(checkedListener)
                }
            }
        }
    }
}
