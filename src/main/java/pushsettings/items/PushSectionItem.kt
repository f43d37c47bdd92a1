/*
 * Binds one push section row: its title, an optional description and an optional switch that
 * reports toggles for the section's topic through the listener carried in PushSettingsSectionData.
 */
package pushsettings.items

import android.view.View
import android.widget.CompoundButton
import de.rtl2apps.loveisland.R
import app.ext.isNotNullOrEmpty
import kotlinx.android.synthetic.main.rv_item_push_settings_section.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class PushSectionItem(pushSectionData: PushSettingsSectionData) : RecyclerItem<PushSettingsSectionData>(pushSectionData) {

    override fun getLayoutId() = R.layout.rv_item_push_settings_section

    override fun getViewHolder(view: View): BaseViewHolder<PushSettingsSectionData> = PushSectionViewHolder(view)

    class PushSectionViewHolder(view: View) : BaseViewHolder<PushSettingsSectionData>(view) {

        // Reads the currently bound data when it fires, so a recycled holder reports the topic of
        // its latest binding. Nothing is reported when the topic is null.
        private val checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            data?.topic?.let { topic ->
                data?.listener?.invoke(topic, isChecked)
            }
        }

        override fun bindData(data: PushSettingsSectionData) {
            sectionTitleTv.apply {
                text = data.section?.title
            }

            sectionDescTv.apply {
                // The description is hidden when it is null or empty.
                visibility = if (data.section?.description.isNotNullOrEmpty()) View.VISIBLE else View.GONE
                text = data.section?.description
            }

            sectionSwitch.apply {
                visibility = if (data.section?.showSwitch == true) View.VISIBLE else View.GONE

                // Switch state is written only when the section asks for a switch. A missing topic
                // leaves the switch enabled and unchecked.
                if (visibility == View.VISIBLE) {
                    // Detach the listener so setting the state does not report a user change
                    setOnCheckedChangeListener(null)
                    isEnabled = data.topic?.notificationsEnabled ?: true
                    isChecked = data.topic?.enabled ?: false
                    setOnCheckedChangeListener(checkedListener)
                }
            }
        }
    }
}
