package tv.zenvotor.smartclientcore

import android.util.Log
import com.iab.omid.library.smartcliptv.Omid
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import tv.zenvotor.smartclientcore.interfaces.CoreInstanceInterface
import tv.zenvotor.smartclientcore.interfaces.CoreInterface
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.interfaces.MediaError

/**
 * The interface to the media facade. Use [connect] to connect
 * to the core and obtain a [CoreInstance].
 *
 */
class SmartClientCore {

    /**
     * the webview used to access the core
     */
    var webView: SCWebView

    init {
        if(coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) Log.d(this::class.java.simpleName, "init")

        webView = SCWebView().initialize()

        if(coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) Log.d(this::class.java.simpleName, "init done, $webView")
    }

    companion object {

        /**
         * the version of this library
         */
        const val version = "6.4.0"

        /**
         * the facade version
         */
        val facadeVersion by lazy {
            "3.2"
        }

        /**
         * the error of the core, or null if there is none.
         */
        val error: MediaError? get() {
            var err: MediaError? = null
            // The answer is posted to the main thread, so this waits for it and must be read off
            // the main thread.
            val answered = CountDownLatch(1)
            core.webView.call("getError", emptyArray()) { it: MediaError? -> err = it; answered.countDown() }
            answered.await()
            return err
        }

        /**
         * the version of the internal javascript sdk.
         */
        const val sdkVersion = "3.2.0-1"
        /**
         * the version of the internal open measurement sdk.
         */
        val omsdkVersion: String get() = Omid.getVersion()

        /**
         * a list of all supported facade versions.
         */
        val supportedFacadeVersions get() = arrayOf("3.1", "3.2")


        /**
         * Connect to the core.
         * @param facade your specific facade implementation
         * @return the instance to communicate with the core
         */
        suspend fun connect(facade: FacadeBase): CoreInstanceInterface? {
            // If the web view is not ready in time, the continuation is never resumed, so the 15
            // second limit ends connect by throwing rather than returning null.
            return suspendCoroutineWithTimeout<CoreInstanceInterface>(15, TimeUnit.SECONDS) { cont -> thread {
                if(core.webView.ready.await(15, TimeUnit.SECONDS)) {
                    if(coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) Log.d(Companion::class.java.simpleName, "webView ready")
                    // The instance is created and connect is sent on the main scope; the caller
                    // resumes only after that call.
                    MainScope().launch {
                        val instance = CoreInstance(core.webView).apply { this.facade = facade }
                        core.webView.getBridge().getJsInterface<CoreInterface>().connect("androidFacade")
                        cont.resume(instance)
                    }
                } }
            }
        }

        /**
         * Runs [block] with a cancellable continuation and fails once [timeout] has passed.
         */
        private suspend inline fun <T> suspendCoroutineWithTimeout(
                timeout: Long,
                unit: TimeUnit,
                crossinline block: (Continuation<T>) -> Unit) =
                withTimeout(unit.toMillis(timeout)) {
                    // A cancellable suspension lets withTimeout cancel the wait when time runs
                    // out.
                    suspendCancellableCoroutine<T> { block(it) }
                }

        /**
         * One shared core, and so one web view, backs every connect and error read.
         */
        private val core: SmartClientCore = SmartClientCore()
    }

}
