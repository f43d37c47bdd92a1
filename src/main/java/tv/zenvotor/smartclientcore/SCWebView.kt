package tv.zenvotor.smartclientcore

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.CallSuper
import androidx.annotation.RequiresApi
import androidx.webkit.WebViewAssetLoader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import tv.zenvotor.smartclientcore.bridge.Bridge
import tv.zenvotor.smartclientcore.bridge.EventListener
import tv.zenvotor.smartclientcore.bridge.URLHandler
import tv.zenvotor.smartclientcore.utils.ApplicationProvider

/**
 * A WebView wrapper that provides bridge functionality between Android and WebView content.
 *
 * This class manages a WebView instance and provides methods for bidirectional communication
 * between the native Android code and JavaScript running in the WebView. It handles WebView
 * initialization, asset loading, bridge setup, and provides a clean API for method calls and
 * event handling.
 */
public class SCWebView {
    private var webViewCreated = AtomicBoolean(false)

    /**
     * Latch that signals HTML readiness of the WebView.
     *
     * The countdown occurs when the web content logs "document is ready" to the console.
     *
     * Application layer can wait on this latch to determine if the webview is loaded and ready.
     */
    public val ready: CountDownLatch = CountDownLatch(1)
    private var webView: WebView? = null

    @CallSuper
    public fun release() {
        // getAndSet makes teardown run at most once. The flag only becomes true after
        // initialization finishes, so an earlier call does nothing.
        if (!webViewCreated.getAndSet(false))
            return
        val webView = this.webView
        // The field is cleared before teardown, so getBridge and the other getters throw instead
        // of returning objects from a destroyed view.
        this.webView = null
        webView?.removeJavascriptInterface("SCCBridge")
        webView?.loadUrl("about:blank")
        webView?.destroy()
    }

    private fun initializeWebView(webView: WebView): WebView {
        webView.apply {
            // A 0x0 size, because the view is used for running scripts, not for display.
            layoutParams = ViewGroup.LayoutParams(0, 0)
            // Requests to this domain under /assets/ are served from the app's assets. The URL
            // loaded below must use the same domain and path.
            val assetLoader = WebViewAssetLoader.Builder()
                .setDomain("bridge-content.example")
                .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(this.context))
                .build()

            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                blockNetworkLoads = false
                // File access stays off because assets arrive through the https path handler
                // instead.
                allowFileAccess = false
                allowUniversalAccessFromFileURLs = false
                cacheMode = WebSettings.LOAD_NO_CACHE
                WebView.setWebContentsDebuggingEnabled(
                    (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                )
                // Appends the library tag to the default string, giving "<default agent>
                // smartclientcore-android/3.2.0".
                userAgentString = String.format(
                    "%s %s/%s", userAgentString, "smartclientcore-android", "3.2.0"
                )
            }

            webViewClient = object : WebViewClient() {
                // Overload used by older API levels, which pass a URL string instead of a request.
                @Deprecated("Deprecated in Java")
                override fun shouldInterceptRequest(
                    view: WebView?, url: String?
                ): WebResourceResponse? {
                    val TAG = this::class.java.simpleName
                    if (coreDebug && LOG_LEVEL.JS == LOG_LEVEL.LIBRARY)
                        Log.d(TAG, "shouldInterceptRequest ${Uri.parse(url)}")
                    // The asset loader returns null for URLs it does not handle, and the WebView
                    // then loads those normally.
                    return assetLoader.shouldInterceptRequest(Uri.parse(url))
                }

                @RequiresApi(21)
                override fun shouldInterceptRequest(
                    view: WebView?, request: WebResourceRequest?
                ): WebResourceResponse? {
                    val TAG = this::class.java.simpleName
                    if (coreDebug && LOG_LEVEL.JS == LOG_LEVEL.LIBRARY) Log.d(
                        TAG,
                        "shouldInterceptRequest ${request?.url}"
                    )
                    return request?.let { assetLoader.shouldInterceptRequest(it.url) }
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    // Exact string match only. Later matches leave the latch at zero, so the
                    // count-down happens once.
                    if (consoleMessage.message() == "document is ready") {
                        ready.countDown()
                    }
                    if (coreDebug && LOG_LEVEL.JS == LOG_LEVEL.JS) {
                        Log.d("OIS_DEBUG", consoleMessage.message())
                    }
                    // Returning true marks the message as handled, so the default console logging
                    // is skipped.
                    return true
                }
            }

            // The bridge is set up before loading the page, so the interfaces exist when the page
            // scripts run.
            initBridge(this)
            loadUrl("https://bridge-content.example/assets/index.html")
            // Set only after setup and the page load request, so release ignores a view that is
            // only partly built.
            webViewCreated.set(true)
        }
        return webView
    }

    @SuppressLint("JavascriptInterface")
    private fun initBridge(webView: WebView) {
        val bridge = Bridge()
        bridge.jsEvaluator = { key ->
            webView.evaluateJavascript(key, null)
        }

        val facadeProxy = FacadeProxy()
        facadeProxy.setWebView(this)
        val urlHandler = URLHandler()

        // View tag keys under which the bridge objects are stored
        webView.setTag(-123103103, bridge)
        // These tag keys must match the keys the getters read. Changing one breaks the lookup.
        webView.setTag(-106120102, facadeProxy)
        webView.setTag(1863452385, urlHandler)

        // Scripts reach these objects by these names, so renaming one breaks the calls from the
        // page.
        webView.addJavascriptInterface(bridge.javascriptInterface, "SCCBridge")
        webView.addJavascriptInterface(facadeProxy, "FacadeBridge")
        webView.addJavascriptInterface(urlHandler, "AndroidUrlHandler")
    }

    public fun getBridge(): Bridge {
        // Throws while the view is null, either before the initialize coroutine has run or after
        // release.
        return (webView?.getTag(-123103103) ?: throw IllegalStateException("You must call initBridge() before using the Bridge")) as Bridge
    }

    /**
     * Returns the [FacadeProxy] instance for communication between the WebView and the Facade.
     *
     * @throws IllegalStateException if the bridge has not been initialized
     * @return The [FacadeProxy] instance
     */
    public fun getFacadeProxy(): FacadeProxy {
        return (webView?.getTag(-106120102) ?: throw IllegalStateException("You must call initBridge() before using the Bridge")) as FacadeProxy
    }

    /**
     * Returns a dynamic proxy for the [Bridge] JavaScript interface,
     * allowing direct method calls on the JavaScript side.
     *
     * @return A dynamic proxy implementing the interface type [T]
     */
    public inline fun <reified T : Any> getJsInterface(): T {
        return getBridge().getJsInterface<T>()
    }

    /**
     * Calls a method on the JavaScript side and suspends until the result is available.
     *
     * @param methodName The name of the method to call
     * @param args Optional arguments for the method call
     * @return The result of the method call, cast to type [T]
     */
    public suspend inline fun <reified T> call(methodName: String, vararg args: Any): T? {
        return getBridge().call(methodName, arrayOf(*args))
    }

    /**
     * Calls a method with a callback for the result.
     *
     * @param methodName The name of the method to call
     * @param args Arguments for the method call
     * @param callback Callback function to be executed with the result
     */
    public inline fun <reified T> call(methodName: String, args: Array<Any?>, noinline callback: ((T) -> Unit)) {
        getBridge().call(methodName, args, callback)
    }

    /**
     * Adds a listener for an event from the WebView.
     *
     * @param event The name of the event to listen for
     * @param call Callback function to be executed when the event is received
     * @return An EventListener instance
     */
    public inline fun <reified T> addEventListener(
        event: String, noinline call: ((T) -> Unit)
    ): EventListener<T> {
        return getBridge().addEventListener(event, call)
    }

    /**
     * Removes event listeners for a specific event.
     *
     * @param event The name of the event
     * @param listener The listener to remove
     */
    public inline fun <reified T> removeEventListeners(event: String?, listener: EventListener<T>) {
        getBridge().removeEventListeners(event, listener)
    }

    /**
     * Initializes the WebView instance on the main thread.
     */
    public fun initialize(): SCWebView {
        // The WebView is built on the main thread. This method returns at once, so the view may
        // still be null when it does. The view stays null if no application is available.
        MainScope()
            .launch {
                webView = ApplicationProvider.application?.let {
                    WebView(it.applicationContext).run { initializeWebView(this) }
                }
            }
        return this
    }

}
