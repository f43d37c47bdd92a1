package tv.zenvotor.smartclientcore.vmap

import android.util.Log
import com.iab.omid.library.smartcliptv.Omid
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import tv.zenvotor.smartclientcore.LOG_LEVEL
import tv.zenvotor.smartclientcore.SCWebView
import tv.zenvotor.smartclientcore.coreDebug
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.vmap.interfaces.VMAPInstanceInterface
import tv.zenvotor.smartclientcore.vmap.interfaces.VMAPInterface

class SmartClientCore {
    companion object Core {
        /**
         * get version string for the particular SmartClient Core build
         */
        const val version: String = "6.4.0 (VMAP 0.4 Beta)"

        /**
         * get version string for the particular SmartClient TV build
         */
        const val sdkVersion: String = "3.2.0-1"

        /**
         * get current facade version for internal SmartClient APIs
         */
        val facadeVersion: String by lazy { "3.2" }

        /**
         * get all supported facade versions by SmartClient Core
         */
        val supportedFacadeVersions: Array<String>
            get() = arrayOf("3.1", "3.2")

        /**
         * get version string for OM SDK
         */
        val omsdkVersion: String
            get() = Omid.getVersion()

        /**
         * Created on first companion access; its init blocks that thread until the web view is
         * initialized.
         */
        private val core: SmartClientCore = SmartClientCore()

        /**
         * Get SmartClientCore VMAP connection
         *
         * @param facade the object which implements [FacadeBase]
         */
        suspend fun connect(facade: FacadeBase): VMAPInstanceInterface {
            // The same 15 seconds bounds the blocking readiness wait and the whole call. If
            // readiness fails, nothing resumes and withTimeout throws
            // TimeoutCancellationException.
            val timeout = 15L
            val unit = TimeUnit.SECONDS
            return suspendCoroutineWithTimeout(timeout, unit) { continuation ->
                // waits on a background thread until the web view is ready, then connects on the
                // main thread
                thread {
                    if (core.webView.ready.await(timeout, unit)) {
                        MainScope().launch {
                            val vmap = VMAPInstance(core.webView)

                            vmap.facade = facade
                            val proxy = core.webView.getBridge().getJsInterface<VMAPInterface>()

                            proxy.connectVMAP("androidFacade")

                            // Resumes only after connectVMAP returns. A resume after cancellation by
                            // the timeout is ignored.
                            continuation.resume(vmap)
                        }
                    }
                }
            }
        }

        /**
         * Turns a callback block into a suspend call that fails if the block does not resume
         * within the limit.
         */
        private suspend inline fun <T> suspendCoroutineWithTimeout(
            timeout: Long,
            unit: TimeUnit,
            crossinline block: (Continuation<T>) -> Unit
        ): T = withTimeout(unit.toMillis(timeout)) {
            suspendCancellableCoroutine { block(it) }
        }
    }

    init {
        val level = LOG_LEVEL.LIBRARY
        if (coreDebug && level == LOG_LEVEL.JS) {
            Log.d(SmartClientCore::class.java.simpleName, "vmap init")
        }
        // runBlocking lets the constructor wait for the suspending initialize before webView is
        // read.
        runBlocking {
            webView = SCWebView()
                .initialize()
        }
        if (coreDebug && level == LOG_LEVEL.JS) {
            Log.d(SmartClientCore::class.java.simpleName, "vmap init done, $webView")
        }
    }

    private lateinit var webView: SCWebView
}
