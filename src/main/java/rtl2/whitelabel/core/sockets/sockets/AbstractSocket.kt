/*
 * Manages one Socket.IO client connection for a subclass that supplies the URL, log tag and its
 * own listeners. initSocket disconnects any existing socket, builds a new one, attaches the
 * logging handlers, runs the subclass listeners and then connects. serverSocket stays null until
 * initSocket builds a socket.
 */
package rtl2.whitelabel.core.sockets.sockets

import io.socket.client.IO
import io.socket.client.Socket

import rtl2.whitelabel.core.utils.loge

abstract class AbstractSocket {

    protected abstract val initialListeners: Runnable
    protected abstract val baseURL: String
    protected abstract val tag: String
    protected var serverSocket: Socket? = null

    private fun setBaseListeners() {
        serverSocket?.apply {
            on("connect_timeout") { onTimeout() }
            on("disconnect") { onDisconnect() }
            on("connect") { onConnect() }
            on("reconnect") { onReconnect() }
        }
    }

    fun connectSockets() {
        // Does nothing when no socket exists or it is already connected.
        serverSocket?.takeIf { !it.connected() }?.apply {
            connect()
        }
    }

    fun initSocket() {
        disconnectSockets()
        // Uses WebSocket transport only and retries up to five times, with delays growing from 1
        // to at most 10 seconds.
        val options = IO.Options().apply {
            reconnection = true
            reconnectionAttempts = 5
            reconnectionDelay = 1_000
            port = 80
            reconnectionDelayMax = 10_000
            transports = arrayOf("websocket")
            timeout = -1
            secure = true
            forceNew = true
        }
        runWithTryCatch("Init sockets error: ") {
            serverSocket?.run {
                disconnect()
                serverSocket = null
            }
            // Both sets of handlers are attached before connecting so that the connect event is
            // not missed. If IO.socket throws, serverSocket stays null and the error is only
            // logged.
            serverSocket = IO.socket(baseURL, options)
            setBaseListeners()
            initialListeners.run()
            connectSockets()
        }
    }

    /**
     * Catches any Throwable, so a failure inside block is logged with errorMessage and never
     * reaches the caller.
     */
    protected fun runWithTryCatch(errorMessage: String, block: () -> Unit) {
        try {
            block()
        } catch (exception: Throwable) {
            loge(errorMessage, exception)
        }
    }

    protected open fun onDisconnect() {
        loge(tag, "EVENT_DISCONNECT")
    }

    protected open fun onConnect() {
        loge(tag, "EVENT_CONNECT")
    }

    protected open fun onReconnect() {
        loge(tag, "EVENT_RECONNECT")
    }

    protected fun onTimeout() {
        loge(tag, "EVENT_CONNECT_TIMEOUT")
    }

    /**
     * Keeps the socket instance, so connectSockets can later reconnect it.
     */
    fun disconnectSockets() {
        serverSocket?.disconnect()
    }
}
