/*
 * Builds chat sockets and passes episode check-in calls on to ChatService. getChatSocket points
 * the socket at the URL configured for the chat module. The three suspend functions return
 * ChatService's GenericResponse unchanged, adding no caching or error handling of their own.
 */
package rtl2.whitelabel.core.chat

import rtl2.whitelabel.core.chat.data.CheckedInUser
import rtl2.whitelabel.core.chat.net.ChatService
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.sockets.sockets.ChatSocket

object ChatRepository {

    fun getChatSocket(): ChatSocket {
        val configModule = ConfigsRepository.getModuleByType(ModuleTypes.CHAT)
        // The fixed address is used when the module lookup returns null or yields no url.
        val chatUrl = configModule?.url ?: "https://sockets.example"
        return ChatSocket(chatUrl)
    }

    suspend fun checkinForEpisode(episodeId: String, uid: String, token: String) : GenericResponse<CheckedInUser> {
        return ChatService.postCheckinForEpisode(episodeId, uid, token)
    }

    suspend fun getEpisodeCheckins(episodeId: String, offset: Int, limit: Int): GenericResponse<ChatService.CheckedInUsers> {
        return ChatService.getCheckinsForEpisode(episodeId, offset, limit)
    }

    suspend fun getEpisodeCheckinsCount(episodeId: String): GenericResponse<ChatService.CheckedInUsersCount> {
        return ChatService.getCheckinsCountForEpisode(episodeId)
    }
}
