/*
 * Sets up the core through the bridge's JavaScript interface and returns an AdSlotAPI on success.
 * setup suspends the caller while the work runs on a private single-thread dispatcher. That work
 * first hands any set facade to the web view's facade proxy, then calls the bridge setup. A
 * non-"null" result is read as an error.
 */
package tv.zenvotor.smartclientcore

import android.util.Log
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import tv.zenvotor.smartclientcore.bridge.toObject
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface
import tv.zenvotor.smartclientcore.interfaces.CoreInstanceInterface
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.interfaces.InternalCoreInstanceInterface

/**
 * Runs the core setup through the JavaScript bridge and hands out the ad slot API.
 */
class CoreInstance(private val webView: SCWebView, private var coreInstance: InternalCoreInstanceInterface = webView.getBridge().getJsInterface<InternalCoreInstanceInterface>() ) : CoreInstanceInterface {
    /**
     * With one thread, setup bodies from overlapping calls run one at a time, in launch order.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val coreInstanceScope = CoroutineScope(dispatcher)

    /**
     * Must be set before setup succeeds, because the success branch dereferences it with !!.
     */
    internal var facade : FacadeBase? = null

    @Throws(SetupException::class)
    override suspend fun setup(pluginSetup: GlobalConfig) : AdSlotAPIInterface {
        if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) Log.d(this::class.java.simpleName, "setup")
        // The log above still reads the earlier debug value; logging from here on follows this
        // config.
        coreDebug = pluginSetup.debug
        return suspendCoroutine { continuation ->
            coreInstanceScope.launch {
                facade?.let {
                    if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS ) Log.d(this::class.java.simpleName, "facade exists, adding interface, $it")
                    webView.getFacadeProxy().setPublisherFacade( it )
                }

                val apiOrError = coreInstance.setup(pluginSetup)

                if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) Log.d(this::class.java.simpleName, "setup completed, returning api, $apiOrError")

                // For example, a bridge result that prints as "null" means success, while a JSON
                // text is parsed as PluginError and thrown to the caller as SetupException.
                if ("null" != apiOrError.toString()) {
                    if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) Log.d(this::class.java.simpleName, "setup apiOrError was not null, throwing $apiOrError")
                    val jsonString = apiOrError.toString()
                    // Throws a RuntimeException if the JSON can't be parsed
                    val error = jsonString.toObject<PluginError>()
                    continuation.resumeWithException(SetupException(error))
                } else {
                    if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) Log.d(this::class.java.simpleName, "setup apiOrError was null string, continue normally")
                    val api = AdSlotAPI(webView, facade!!, pluginSetup)
                    continuation.resume(api)
                }
            }
        }
    }
}
