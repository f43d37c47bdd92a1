/*
 * Carries calls and events between native code and the JavaScript of a page in a WebView. An
 * outgoing call becomes a JSON CallInfo with the next callId and runs as
 * window.dispatchNativeCall(...) through jsEvaluator on the main thread, while its callback waits
 * in callMap. The page answers through javascriptInterface.makeCallback with the same callId, and
 * that callback runs and is removed. Events flow the other way through sendEvent: they are parsed
 * into AdEvent and passed to the listeners registered for that event name in listenerMap.
 * getJsInterface wraps all of this in a dynamic proxy, so calling an interface method sends a call
 * whose answer reaches a JsCallback, a lambda or a suspended coroutine.
 */
package tv.zenvotor.smartclientcore.bridge

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import tv.zenvotor.smartclientcore.LOG_LEVEL
import tv.zenvotor.smartclientcore.coreDebug
import tv.zenvotor.smartclientcore.interfaces.AdEvent

class Bridge {
    /**
     * The hash code keeps log lines of separate Bridge instances apart.
     */
    private val TAG = "$BRIDGE_NAME@${hashCode()}"

    private val callId: AtomicLong by lazy { AtomicLong() }
    /**
     * Pending answers keyed by callId; an entry lives from call() until the page's makeCallback
     * for that id.
     */
    private val callMap: MutableMap<Long, JsCallback<Any?>> by lazy { mutableMapOf<Long, JsCallback<Any?>>() }
    /**
     * Listeners per event name, in the order added; the same listener may be added twice and is
     * then invoked once per entry.
     */
    private val listenerMap: MutableMap<String, MutableList<EventListener<Any?>>> by lazy {
        mutableMapOf<String, MutableList<EventListener<Any?>>>()
    }

    /**
     * args already holds the arguments as JSON text, so it is stored as a string value inside this
     * object and the page has to parse it a second time.
     */
    private class CallInfo(val methodName: String, val args: String?, val callId: Long) {
        /**
         * The result is pasted straight into the script in callInner, which works because a JSON
         * object is also a valid JavaScript object literal; methodName play, args [1] and callId 0
         * give an object like {"methodName":"play","args":"[1]","callId":0}.
         */
        override fun toString(): String {
            val json = JSONObject().apply {
                try {
                    put("methodName", methodName)
                    put("args", args)
                    put("callId", callId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return json.toString()
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private fun uiThread(function: () -> Unit) {
        // Off the main thread the work is queued and runs later; on the main thread it runs at
        // once, before this method returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(function)
        } else {
            function()
        }
    }

    /**
     * Receives each generated script and must evaluate it in the page; the default does nothing,
     * so calls are lost until it is set.
     */
    var jsEvaluator: (String) -> Unit = {}

    private fun callInner(callInfo: CallInfo) = uiThread {
        jsEvaluator("window.dispatchNativeCall($callInfo)")
    }

    /**
     * The callback is one-shot: a second answer with the same id finds nothing, and an id with no
     * entry, such as -1, is ignored.
     */
    private fun dispatchJsCallback(id: Long, ret: Any?) = uiThread {
        // invoke and remove the callback
        val callback = callMap[id]
        callback?.onReceiveValue(ret)
        callMap.remove(id)
    }

    private fun dispatchJsEvent(event: String, param: Any?) = uiThread {
        // Iterating a copy lets a listener add or remove listeners while the event is being
        // delivered.
        val listeners = ArrayList<EventListener<Any?>>()
        listenerMap[event]?.let { listeners.addAll(it) }

        listeners.forEach {
            // A listener that throws is skipped so the remaining listeners still get the event.
            runCatching { it.onEvent(param) }
        }
    }

    /**
     * Invoke a method in JavaScript; the result is passed to [callback] on the main thread.
     */
    fun <T> call(methodName: String, arg: Array<Any?>, callback: ((T) -> Unit)) =
        call(methodName, arg, object : JsCallback<T> {
            override fun onReceiveValue(value: T) {
                callback(value)
            }
        })

    /**
     * Suspends until the page answers; if it never answers, the coroutine stays suspended until
     * cancelled.
     */
    suspend fun <T> call(methodName: String, args: Array<Any?>): T = suspendCancellableCoroutine {
        call<T>(methodName, args) { param ->
            it.resume(param)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> call(methodName: String, args: Array<Any?>, callback: JsCallback<in T>?) {
        val level = LOG_LEVEL.LIBRARY
        if (coreDebug && level == LOG_LEVEL.JS) {
            Log.d(Bridge::class.java.simpleName, "call $methodName, with $args (as List ${args.toList()})")
        }
        // the call back is called with <out T> but we erase the type here

        val argsArray = JSONArray()
        // Each argument becomes one JSON array element: JSONConvertible types supply their own
        // form, and everything else goes through JSONObject.wrap.
        args.toList().forEach {
            when (it) {
                is JSONConvertible -> argsArray.put(it.toJSON())
                else -> argsArray.put(JSONObject.wrap(it))
            }
        }

        // Ids start at 0 and rise by one per call, so two calls never share an id, even across
        // threads.
        val callInfo = CallInfo(methodName, argsArray.toString(), callId.getAndIncrement())
        // Without a callback nothing is stored, so any answer from the page is dropped in
        // dispatchJsCallback.
        callback?.let { callMap[callInfo.callId] = it as JsCallback<Any?> }

        callInner(callInfo)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> addEventListener(event: String, listener: EventListener<T>): EventListener<T> {
        if (listenerMap[event] == null) {
            listenerMap[event] = ArrayList()
        }
        listenerMap[event]!!.add(listener as EventListener<Any?>)
        return listener
    }

    /**
     * Returns the wrapper, not the lambda; that wrapper is what removeEventListeners needs to
     * unregister it.
     */
    fun <T> addEventListener(event: String, call: ((T) -> Unit)): EventListener<T> {
        return addEventListener(event, object : EventListener<T> {
            override fun onEvent(arg: T) {
                runCatching { call.invoke(arg) }.onFailure {
                    val level = LOG_LEVEL.LIBRARY
                    if (coreDebug && level == LOG_LEVEL.JS) {
                        Log.d(javaClass.simpleName, "EventListener block threw ${it.message}")
                    }
                }
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> removeEventListeners(event: String?, listener: EventListener<T>?) {
        if (listener != null) {
            runCatching {
                listenerMap[event]?.remove(listener as EventListener<Any?>)
            }.onFailure {
                val level = LOG_LEVEL.LIBRARY
                if (coreDebug && level == LOG_LEVEL.JS) {
                    Log.d(
                        Bridge::class.java.simpleName,
                        "failed removing $event with $listener because $it, the map is ${listenerMap[event]}"
                    )
                }
            }
        } else {
            listenerMap.clear()
        }
    }

    private fun logError(msg: String) {
        Log.e(TAG, msg)
    }

    val javascriptInterface = object : BridgeJSInterface {
        @JavascriptInterface
        override fun sendEvent(jsonStr: String?) {
            // Expects {"event": name, "arg": value}; arg is read as text, so an object value
            // arrives as its JSON string for Gson to parse.
            if (jsonStr != null)
                try {
                    val json = JSONObject(jsonStr)
                    val event = json.optString("event")
                    val jArg = json.optString("arg")

                    // Static, transient and volatile fields of AdEvent are left out; any parse
                    // error becomes a RuntimeException caught below, so a bad event is logged and
                    // not delivered.
                    val arg = kotlin.runCatching {
                        // Uri needs a custom adapter.
                        Gson().newBuilder()
                            .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.VOLATILE)
                            .registerTypeAdapter(Uri::class.java, UriAdapter)
                            .create()
                            .fromJson(jArg, AdEvent::class.java)
                    }.getOrElse {
                        throw RuntimeException("Failed to parse JSON: $jArg")
                    }

                    dispatchJsEvent(event, arg as AdEvent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    logError("JSInterface sendEvent() with parameter: $jsonStr failed with :$e")
                }
        }

        @JavascriptInterface
        override fun makeCallback(jsonStr: String?) {
            if (jsonStr != null)
                try {
                    val json = JSONObject(jsonStr)
                    // Without a callId the id is -1, which getAndIncrement never hands out when
                    // counting up from 0, so no callback runs. Only JSONException is caught here.
                    val callId = json.optLong("callId", -1)
                    val ret = json.opt("ret")
                    dispatchJsCallback(callId, ret)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    logError("JSInterface makeCallback() with parameter: $jsonStr failed with: $e")
                }
        }
    }

    companion object {
        const val BRIDGE_NAME = "SCCBridge"
    }

    @Suppress("UNCHECKED_CAST")
    fun callWithCallback(method: Method, args: Array<out Any?>?) {
        val argsToPass =
            if (args == null || args.isEmpty()) {
                emptyList()
            } else args.take(args.size - 1)
        val callback = args?.lastOrNull() as? JsCallback<Any?>
        return call(method.name, argsToPass.toTypedArray(), callback)
    }

    /**
     * Used for a suspend interface method, whose last argument is its Continuation. Returning
     * COROUTINE_SUSPENDED tells the caller that the result arrives later through
     * continuation.resume.
     */
    fun callSuspended(method: Method, args: Array<out Any?>): Any {
        @Suppress("UNCHECKED_CAST")
        val continuation = args.last() as Continuation<Any?>
        val argsToPass = args.take(args.size - 1)

        call<Any?>(method.name, argsToPass.toTypedArray()) {
            continuation.resume(it)
        }

        return COROUTINE_SUSPENDED
    }

    /**
     * Creates a proxy in which each method of interface T sends a call named after that method.
     * The answer goes to a trailing JsCallback parameter, a suspend continuation or a trailing
     * lambda, checked in that order.
     */
    inline fun <reified T> getJsInterface(): T {
        val proxyHandler = object : InvocationHandler {
            override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
                val lastParameterIsCallback = method.parameterTypes.let {
                    it.isNotEmpty() && JsCallback::class.java.isAssignableFrom(it.last())
                }
                val lastArgumentIsSuspendMarker = args?.lastOrNull()

                return when {
                    lastParameterIsCallback -> {
                        callWithCallback(method, args)
                    }

                    lastArgumentIsSuspendMarker is Continuation<*> -> {
                        callSuspended(method, args!!)
                    }

                    lastArgumentIsSuspendMarker is Function1<*, *> -> {
                        call<Any?>(method.name, args!!.take(args.size - 1).toTypedArray()) {
                            @Suppress("UNCHECKED_CAST")
                            (lastArgumentIsSuspendMarker as Function1<Any?, Unit>).invoke(it)
                        }
                    }

                    else -> {
                        // With no way to receive a result, an empty callback is still registered,
                        // so the answer is consumed and its callMap entry removed.
                        call<Any?>(
                            methodName = method.name,
                            arg = args.orEmpty().let { argArray -> argArray.take(argArray.size) }.toTypedArray(),
                            callback = {}
                        )
                    }
                }
            }
        }
        return Proxy.newProxyInstance(proxyHandler.javaClass.classLoader, arrayOf(T::class.java), proxyHandler) as T
    }
}

/** Listener for an event sent by the page. */
interface EventListener<T> {
    fun onEvent(arg: T)
}

/** Receives the page's answer to one call. */
interface JsCallback<T> {
    fun onReceiveValue(value: T)
}

/** The object the page reaches as [Bridge.BRIDGE_NAME]. */
interface BridgeJSInterface {
    fun sendEvent(jsonStr: String?)
    /**
     * The page answers a call with {"callId": id, "ret": value}, using the id it received in
     * dispatchNativeCall.
     */
    fun makeCallback(jsonStr: String?)
}
