/*
 * Drives VMAP setup on a JavaScript core hosted in an SCWebView. The setup method suspends while
 * the core's setupVMAP runs on the main thread. If that call returns an error, it resumes with a
 * SetupException holding the parsed PluginError. Otherwise it returns an AdPlaylistAPI and
 * AdSlotAPI that share one AdSlotAPI instance. The facade field is read by setup, so it needs to
 * be assigned before setup is called. The error getter blocks its caller while it asks the web
 * view for a stored setup error.
 */
package tv.zenvotor.smartclientcore.vmap

import android.util.Log

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import tv.zenvotor.smartclientcore.AdSlotAPI
import tv.zenvotor.smartclientcore.GlobalConfig
import tv.zenvotor.smartclientcore.LOG_LEVEL
import tv.zenvotor.smartclientcore.PluginError
import tv.zenvotor.smartclientcore.SCWebView
import tv.zenvotor.smartclientcore.SetupException
import tv.zenvotor.smartclientcore.bridge.toObject
import tv.zenvotor.smartclientcore.coreDebug
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.vmap.interfaces.AdPlaylistAPIInterface
import tv.zenvotor.smartclientcore.vmap.interfaces.InternalVMAPInstanceInterface
import tv.zenvotor.smartclientcore.vmap.interfaces.VMAPInstanceInterface

internal class VMAPInstance(private val webView: SCWebView) : VMAPInstanceInterface {
    /**
     * Fetched once from the web view's bridge at construction, and every setupVMAP call goes
     * through this reference.
     */
    private val coreInstance: InternalVMAPInstanceInterface

    internal var facade: FacadeBase? = null

    init {
        coreInstance = webView.getBridge().getJsInterface<InternalVMAPInstanceInterface>()
    }

    override suspend fun setup(pluginSetup: GlobalConfig): Pair<AdPlaylistAPIInterface, AdSlotAPIInterface> =
        suspendCoroutine { continuation ->
            if (coreDebug && LOG_LEVEL.JS == LOG_LEVEL.LIBRARY) Log.d(
                VMAPInstance::class.java.simpleName,
                "setup"
            )

            // This is set before any later logging, so the log lines inside the launched block
            // follow pluginSetup.debug instead of the earlier flag.
            coreDebug = pluginSetup.debug

            // The web view work and the continuation resume both run on the main dispatcher, and
            // setup returns only when one of the resume calls below fires.
            GlobalScope.launch(Dispatchers.Main) {
                facade?.let {
                    if (coreDebug && LOG_LEVEL.JS == LOG_LEVEL.LIBRARY) Log.d(
                        this::class.java.simpleName,
                        "facade exists, adding interface, $it"
                    )

                    // The publisher facade is registered with the web view's proxy before
                    // setupVMAP runs.
                    webView.getFacadeProxy().setPublisherFacade(it)
                }

                val apisOrError = coreInstance.setupVMAP(pluginSetup)
                if (coreDebug && LOG_LEVEL.JS == LOG_LEVEL.LIBRARY) Log.d(
                    this::class.java.simpleName,
                    "setup completed, returning apis, $apisOrError"
                )

                // A null result turns into "null" through toString, so that means success, and any
                // other value is parsed as PluginError JSON.
                if (apisOrError.toString() != "null") {
                    if (coreDebug && LOG_LEVEL.JS == LOG_LEVEL.LIBRARY) Log.d(
                        this::class.java.simpleName,
                        "setup apisOrError was not null, throwing"
                    )

                    // if our apisOrError return string is not null/undefined/None, we have an error
                    continuation.resumeWithException(
                        SetupException(apisOrError.toString().toObject<PluginError>())
                    )
                } else {
                    if (coreDebug && LOG_LEVEL.JS == LOG_LEVEL.LIBRARY) Log.d(
                        this::class.java.simpleName,
                        "setup apisOrError was null string, continue normally"
                    )

                    // The facade is non-null-asserted here, so a successful setup with no facade
                    // assigned throws at this line.
                    val adSlotAPI = AdSlotAPI(webView, facade!!, pluginSetup)
                    continuation.resume(
                        Pair(
                            AdPlaylistAPI(
                                webView,
                                adSlotAPI
                            ),
                            adSlotAPI
                        )
                    )
                }
            }
        }

    /**
     * Gets the error if there was an error during the plugin setup process, described by @return, or null otherwise
     */
    override val error: PluginError?
        get() = runBlocking {
            var error: String? = null
            val call = async(Dispatchers.Main) {
                // A null or empty result gives a null error, and any other string is parsed into a
                // PluginError.
                error = webView.call<Any?>("getVMAPInstanceError") as String?

                if (!error.isNullOrEmpty()) {
                    error?.toObject<PluginError>()
                } else {
                    null
                }
            }
            // runBlocking holds the calling thread until the main-thread call finishes and returns
            // its result.
            call.await()
        }
}
