/*
 * Binds one EPG list item's views from EPGData, choosing what to show by the item's show type.
 * bind reads data.type once and hands it to three private binders: countdown, chat or check-in
 * button, and ad view. Each binder shows or hides its view on its own, so SHOW_EPG shows both the
 * countdown and the ad. Clicks either record a tracking event and request the chat screen, or open
 * the ad URL. Any navigation either click produces goes to the same optional listener. Views come
 * through EpgItemControls, so any holder that implements it can reuse this binder.
 */
package app.epg.view

import analytics.TrackingManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ext.getString as getString2
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.tracking.PlainTrackEvent
import app.tracking.ViewTrackEvent
import app.webview.LinkOpener
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.epg.data.EPGData
import rtl2.whitelabel.core.epg.data.EPGShowType
import rtl2.whitelabel.utils.ViewUtils

object EpgItemBinder {

    /**
     * When nextEpisodeTime is null, hours and minutes fall back to 0, so the countdown reads "00"
     * and "00" rather than staying blank.
     */
    private fun bindCountdown(controls: EpgItemControls, type: EPGShowType, data: EPGData) {
        ViewUtils.setVisible(type == EPGShowType.SHOW_EPG, controls.epgView)
        if (type == EPGShowType.SHOW_EPG) {
            setHourText(controls.hourView, data.nextEpisodeTime?.hours ?: 0)
            setMinuteText(controls.minuteView, data.nextEpisodeTime?.minutes ?: 0)
            controls.hourUnitView.setText(R.string.label_hour_unit_short)
            controls.minuteUnitView.setText(R.string.label_minute_unit_short)
        }
    }

    /**
     * Only public entry point; the three binders may run in any order because each touches
     * different views.
     */
    fun bind(controls: EpgItemControls, data: EPGData, adUrl: String,
             navigationEventListener: ((NavigationEvent) -> Unit)?) {
        val type = data.type
        bindCountdown(controls, type, data)
        bindChatButton(controls.chatButton, type, navigationEventListener)
        bindAdControls(controls, type, adUrl, navigationEventListener)
    }

    /**
     * When type is null, neither button condition matches, so the button is hidden.
     */
    private fun bindChatButton(buttonView: Button, type: EPGShowType?,
                               navigationEventListener: ((NavigationEvent) -> Unit)?) {
        val chatButtonVisible = type == EPGShowType.SHOW_CHAT_BUTTON ||
                type == EPGShowType.SHOW_CHECKIN_BUTTON
        ViewUtils.setVisible(chatButtonVisible, buttonView)
        if (chatButtonVisible) {
            val isCheckInButton = type == EPGShowType.SHOW_CHECKIN_BUTTON
            val buttonTextResId =
                    if (isCheckInButton) R.string.epg_item_checkin_title else R.string.label_chat_now
            buttonView.setText(getString2(buttonTextResId))
            buttonView.setOnClickListener { onChatButtonClicked(isCheckInButton, navigationEventListener, it) }
        } else {
            // Clearing the listener stops a view that was earlier bound as a chat button from
            // still responding to clicks.
            buttonView.setOnClickListener(null)
        }
    }

    private fun bindAdControls(controls: EpgItemControls, type: EPGShowType, adUrl: String,
                               navigationEventListener: ((NavigationEvent) -> Unit)?) {
        // Ads show both for plain ad items and alongside the countdown on SHOW_EPG items.
        val adVisible = type == EPGShowType.SHOW_AD || type == EPGShowType.SHOW_EPG
        ViewUtils.setVisible(adVisible, controls.adView)
        if (adVisible) controls.adView.setOnClickListener { onAdClicked(adUrl, navigationEventListener, it) }
        else controls.adView.setOnClickListener(null)
    }

    private fun onChatButtonClicked(isCheckIn: Boolean,
                                    navigationEventListener: ((NavigationEvent) -> Unit)?, v: View) {
        // Chat clicks record a PlainTrackEvent and check-in clicks a ViewTrackEvent, but both open
        // the same CHAT fragment with the CHAT module config.
        if (!isCheckIn) TrackingManager.onTrackEvent(PlainTrackEvent())
        else TrackingManager.onTrackEvent(ViewTrackEvent())
        navigationEventListener?.invoke(
                NavigationEvent(NavigationActivityType.MAIN, NavigationFragmentType.CHAT, ConfigsRepository.getModuleByType(ModuleTypes.CHAT)))
    }

    private fun onAdClicked(adUrl: String, navigationEventListener: ((NavigationEvent) -> Unit)?, v: View) {
        // LinkOpener may report navigation through its callback, which is forwarded to the
        // listener if one is set.
        LinkOpener.openLink(adUrl) { navigationEventListener?.invoke(it) }
    }

    /**
     * Pads values below 10 with a leading zero, e.g. 7 gives "07". Values of 10 or more are
     * returned as is, so 12 stays "12" and 123 stays "123".
     */
    private fun formatTwoDigits(timeValue: Int): String {
        val time = timeValue.toString()
        return if (timeValue < 10) "0$time" else time
    }

    private fun setHourText(hourTv: TextView, hoursLeft: Int) {
        hourTv.text = formatTwoDigits(hoursLeft)
    }

    private fun setMinuteText(minuteTv: TextView, minutesLeft: Int) {
        minuteTv.text = formatTwoDigits(minutesLeft)
    }

    /**
     * Abstracts the item's views so bind can fill any layout that exposes them.
     */
    interface EpgItemControls {
        val adView: View
        val epgView: View

        val hourView: TextView
        val minuteView: TextView
        val chatButton: Button

        val hourUnitView: TextView
        val minuteUnitView: TextView
    }
}
