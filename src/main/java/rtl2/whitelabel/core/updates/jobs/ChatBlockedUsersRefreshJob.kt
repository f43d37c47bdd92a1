package rtl2.whitelabel.core.updates.jobs

import rtl2.whitelabel.core.chat.users.ChatBlockedUsers
import rtl2.whitelabel.core.updates.BaseRefreshJob

/**
 * Job used to save the blocked users list on stop and load it on start.
 */

class ChatBlockedUsersRefreshJob : BaseRefreshJob() {
    /**
     * Saves the blocked users list only after the base stop work has run.
     */
    override fun stop() {
        super.stop()
        ChatBlockedUsers.persist()
    }

    /**
     * Only reloads the saved list; no coroutine is launched, so job is not set here.
     */
    override fun start() {
        ChatBlockedUsers.loadPersistedData()
    }
}
