package tv.zenvotor.smartclientcore

import com.iab.omid.library.smartcliptv.adsession.media.InteractionType

suspend fun AdSlotAPI.reportClickThrough() {
    // omsdk is lateinit; nothing is reported before it has been set up
    val omsdk = try {
        this.omsdk
    } catch (e: UninitializedPropertyAccessException) {
        null
    }
    // The click is reported only once media events are initialized; otherwise nothing is sent.
    omsdk?.takeIf { it.isMediaEventsInitialized() }?.also { omsdk ->
        omsdk.mediaEvents.adUserInteraction(InteractionType.CLICK)
    }
}
