package rtl2.whitelabel.core.sockets.sockets

import io.reactivex.subjects.PublishSubject
import org.json.JSONObject
import rtl2.whitelabel.core.APIConstants
import rtl2.whitelabel.core.RetrofitModule
import rtl2.whitelabel.core.feed.data.innernewsitem.SwingOMeterResult
import rtl2.whitelabel.core.gson
import rtl2.whitelabel.core.utils.logd

/**
 * Live results of one swing-o-meter over a socket.io connection. On every connect the client
 * joins with the meter's id; each "result" from the server goes out on somEventsPS.
 */
class SwingOMeterSocket(private val somId: Int) : AbstractSocket() {

    companion object {
        private const val SOCKET_EMIT_JOIN = "join"
        private const val SOCKET_EMIT_VOTE = "vote"
        private const val SOCKET_RESULT = "result"
    }

    val somEventsPS = PublishSubject.create<SwingOMeterResult>()

    override val baseURL: String = RetrofitModule.standIn?.toString() ?: APIConstants.swingOMeterBaseUrl
    override val tag = "SWING_O_METER"
    override val initialListeners: Runnable = Runnable {
        serverSocket?.on(SOCKET_RESULT) { args ->
            runWithTryCatch("ERROR ON event: $SOCKET_RESULT") {
                val json = args[0] as JSONObject
                somEventsPS.onNext(gson.fromJson(json.toString(), SwingOMeterResult::class.java))
            }
        }
    }

    override fun onConnect() {
        super.onConnect()
        emit(SOCKET_EMIT_JOIN, JSONObject().put("id", somId))
    }

    /**
     * Votes are 0..1 (0.5 neutral). oldValue is sent only when the user had voted before, so the
     * server can replace that vote instead of counting a new one.
     */
    fun sendSOMVote(newVote: Float, hasHistory: Boolean, oldValue: Float) {
        connectSockets()
        runWithTryCatch("SWING_O_METER sendSOMVote error") {
            val json = JSONObject()
            json.put("id", somId)
            json.put("value", newVote)
            if (hasHistory) json.put("oldValue", oldValue)
            logd("SWING_O_METER => send vote: $json")
            emit(SOCKET_EMIT_VOTE, json)
        }
    }

    private fun emit(event: String, payload: JSONObject) {
        serverSocket?.emit(event, payload)
    }
}
