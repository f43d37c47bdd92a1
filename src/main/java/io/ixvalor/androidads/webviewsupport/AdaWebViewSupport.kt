/*
 * Prepares a WebView for ad content. It keeps a persistent authId in preferences and as a baseUrl
 * cookie. finishRegistration exposes the script interface and registers the view with MobileAds.
 */
package io.ixvalor.androidads.webviewsupport

import android.content.Context
import android.content.SharedPreferences
import android.webkit.CookieManager
import android.webkit.WebView
import com.google.android.gms.ads.MobileAds
import io.ixvalor.androidads.util.AndroidIdRetriever
import java.util.UUID

class AdaWebViewSupport(val webView: WebView, val baseUrl:String, context: Context) {
    /**
     * Created before the init block runs, so it is subscribed to the event bus before
     * AndroidIdRetriever.execute is called.
     */
    private val javaScriptInterface = AdAWebViewSupportInterface(webView)
    private var sharedPreferences:SharedPreferences =
        context.getSharedPreferences(
            "gamwebtest",
            Context.MODE_PRIVATE
        )

    init {
        AndroidIdRetriever.execute(context)
    }

    /**
     * Returns the stored authId or a new uppercase random UUID. It saves the value either way, so
     * the cookie is set on every call.
     */
    fun createAuthId() : String {
        var authId = sharedPreferences.getString("authId", null)
        if(authId==null){
            authId = UUID.randomUUID().toString().uppercase()
        }
        setAuthId(authId.toString())
        return authId.toString()
    }

    fun finishRegistration(){
        webView.addJavascriptInterface(javaScriptInterface, "AdAWebViewSupport")
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        MobileAds.registerWebView(this.webView)
    }

    fun setAuthId(authId: String){
        sharedPreferences.edit()?.putString("authId", authId)?.apply()
        CookieManager.getInstance().setCookie(this.baseUrl, "authId=${authId}")
    }
}
