/*
 * Shows the main push settings header: a title, a settings title and a link that opens the
 * notification settings through openNotificationSettings. The link's underline and click handler
 * are set once when the holder is created, as neither depends on the data. bindData only fills the
 * three texts.
 */
package pushsettings.items

import android.graphics.Paint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ResourceIds
import app.ext.openNotificationSettings
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.pushsettings.data.PushSettingsModel

class PushSettingsMainSectionItem(pushModule: PushSettingsModel) : RecyclerItem<PushSettingsModel>(pushModule) {

    override fun getLayoutId(): Int {
        return R.layout.rv_item_push_settings_main_section
    }

    override fun getViewHolder(view: View): BaseViewHolder<PushSettingsModel> {
        return MainSectionViewHolder(view)
    }

    class MainSectionViewHolder(view: View) : BaseViewHolder<PushSettingsModel>(view) {

        /**
         * Runs once per holder, so rebinding never adds the underline or click handler again.
         */
        init {
            val settingsLink = containerView.findViewById<AppCompatTextView>(ResourceIds.resIdUpperI2)
            settingsLink.apply {
                // OR keeps the paint flags already set and adds underlining on top.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    openSettings(it)
                }
            }
        }

        override fun bindData(data: PushSettingsModel) {
            containerView.findViewById<AppCompatTextView>(ResourceIds.resIdLowerR3).text = data.title
            containerView.findViewById<AppCompatTextView>(ResourceIds.resIdUpperJ2).text = data.settingsTitle
            // Same view as settingsLink in init: styling and click handling are set there, text
            // here.
            containerView.findViewById<AppCompatTextView>(ResourceIds.resIdUpperI2).text = data.settingsLink
        }

        /**
         * Uses the clicked view's context to open the settings.
         */
        private fun openSettings(view: View) {
            val context = view.context
            context.openNotificationSettings()
        }
    }
}
