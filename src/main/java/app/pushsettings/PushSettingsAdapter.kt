/*
 * Sends partial-rebind notifications to rows already in the list instead of resubmitting it. Each
 * method walks the adapter's items and calls notifyItemChanged with a payload for the rows of one
 * item type only.
 */
package app.pushsettings

import pushsettings.items.ActorsSwitchItem
import pushsettings.items.PushSoundEnabled
import pushsettings.items.SoundItem
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.core.pushsettings.data.PushSound

class PushSettingsAdapter : RecyclerAdapter() {

    fun notifyTopicsChanged() {
        items.forEachIndexed { index, recyclerItem ->
            if (recyclerItem is ActorsSwitchItem) {
                // The false payload asks RecyclerView for a partial rebind, so each actor switch
                // row refreshes its state without a full rebind.
                this.notifyItemChanged(index, false)
            }
        }
    }

    fun updateSoundSelection(pushSound: PushSound) {
        items.forEachIndexed { index, recyclerItem ->
            if (recyclerItem is SoundItem) {
                // Only the row whose sound id matches gets the selected payload. For example, if
                // the rows hold ids 1, 2 and 3 and pushSound has id 2, only row 2 is marked
                // selected.
                if (recyclerItem.data.sound.id == pushSound.id) {
                    notifyItemChanged(
                        index,
                        PushSoundEnabled(pushSound.id, true, pushSound.notificationsEnabled)
                    )
                } else {
                    // Every other sound row still gets a payload, so a row that was selected
                    // before can clear itself. Each payload also carries the current
                    // notificationsEnabled value.
                    notifyItemChanged(
                        index,
                        PushSoundEnabled(
                            notificationsEnabled = pushSound.notificationsEnabled
                        )
                    )
                }
            }
        }
    }
}
