/*
 * Swaps a WebView for the full-screen view that web content asks to show, then swaps back when it
 * is hidden. onShowCustomView keeps the view and its callback, hides the WebView and the optional
 * header, and puts the view into the container. onHideCustomView undoes those steps in the same
 * views and notifies the stored callback. hideCustomView lets the host close a shown view and
 * learn whether there was one. When the platform gives no video poster, the launcher icon is used
 * instead.
 */
package app.webview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.ext.getAppController
import rtl2.whitelabel.core.R

open class FullscreenChromeClient(private val webView: WebView, private val customViewContainer: ViewGroup, private val headerView: View?) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    /**
     * Returns false when no custom view is shown, so a caller can fall back to its own handling;
     * otherwise hides it and returns true.
     */
    fun hideCustomView(): Boolean =
        if (customView == null) {
            false
        } else {
            onHideCustomView()
            true
        }

    /**
     * The platform poster is asked for first; only when it is null is the launcher icon decoded
     * from the app controller's resources.
     */
    override fun getDefaultVideoPoster(): Bitmap? = if (super.getDefaultVideoPoster() == null) {
        BitmapFactory.decodeResource(getAppController().resources, R.mipmap.ic_launcher)
    } else {
        super.getDefaultVideoPoster()
    }

    override fun onHideCustomView() {
        if (customView == null) {
            return
        }
        webView.visibility = View.VISIBLE
        headerView?.visibility = View.VISIBLE
        customViewContainer.visibility = View.GONE
        customView?.visibility = View.GONE
        customViewContainer.removeView(customView)
        customViewCallback?.onCustomViewHidden()
        // Clearing the field lets the next onShowCustomView go through and turns later hide calls
        // into no-ops.
        customView = null
    }

    // Only protected media playback is granted when it is among the requested resources
    override fun onPermissionRequest(request: PermissionRequest?) {
        val requestedResources = request?.let { it.resources }
        val resProtectedMediaId = requestedResources?.find { s -> s == PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID }
        // A null request or one without protected media gives null here, and the default handling
        // runs.
        if (resProtectedMediaId != null) {
            request?.grant(arrayOf(resProtectedMediaId))
        } else {
            super.onPermissionRequest(request)
        }
    }

    override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
        // The requested orientation is dropped, so both overloads share one path.
        onShowCustomView(view, callback)
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // A second show while one is already shown is refused: its callback is told at once that
        // it is hidden, and the current view stays.
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        webView.visibility = View.GONE
        headerView?.visibility = View.GONE
        customViewContainer.visibility = View.VISIBLE
        customViewContainer.addView(view)
        customViewCallback = callback
    }
}
