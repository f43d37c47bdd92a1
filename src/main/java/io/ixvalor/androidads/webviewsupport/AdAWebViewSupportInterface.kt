package io.ixvalor.androidads.webviewsupport

import android.webkit.JavascriptInterface
import android.webkit.WebView
import io.ixvalor.androidads.events.AndroidIdEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdAWebViewSupportInterface(private val webView: WebView) {
    private var androidId: String = ""
    init {
        EventBus.getDefault().register(this)
    }
    /**
     * Delivered on the main thread because WebView.loadUrl must run there; a newly arrived id is
     * pushed to the page at once. The id is kept, so the first one ends the registration and the
     * bus no longer holds this interface and its web view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAndroidIdEvent(event: AndroidIdEvent) {
        androidId = event.androidId
        EventBus.getDefault().unregister(this)
        sendIDFA()
    }
    @JavascriptInterface
    fun sendIDFA() {
        // An empty id means none has arrived yet, so nothing is pushed.
        if (androidId != "") {
            val id = androidId
            this.webView.post { this.webView.loadUrl("javascript:GujAd.cmd.push(function(){ GujAd.getClient().setIDFA('$id'); });") }
        }
    }
}
