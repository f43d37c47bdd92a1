/*
 * Keeps an in-memory map from episode id to blocked user ids and writes it to preferences in the
 * background after each add. loadPersistedData replaces the map with the stored one.
 */
package rtl2.whitelabel.core.chat.users

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import rtl2.whitelabel.core.utils.PreferencesManager

/**
 * blocked users
 *
 * keep track of blocked users + persist data
 *
 */
object ChatBlockedUsers : IBlockedUsers {

    // blocked user ids per episode
    private var blockedUsers = HashMap<String, HashSet<String>>()

    override fun add(episode: String?, uid: String?) {
        if (episode == null || uid == null) return

        if (blockedUsers.containsKey(episode)) {
            blockedUsers[episode]?.add(uid)
        } else {
            val set = HashSet<String>()
            set.add(uid)
            blockedUsers[episode] = set
        }

        // The background write gets a deep copy, so later changes to the live map cannot alter
        // what is saved.
        val snapshot = HashMap<String, HashSet<String>>()
        for ((key, value) in blockedUsers) {
            snapshot[key] = HashSet(value)
        }
        GlobalScope.launch(Dispatchers.IO) {
            PreferencesManager.saveBlockedChatUsers(snapshot)
        }
    }

    override fun contains(uid: String?): Boolean {
        if (uid == null) return false
        // Gathers the ids from every episode, so a user blocked in any episode counts as blocked.
        val users = ArrayList<String>()
        for (arr in blockedUsers.entries) {
            users.addAll(arr.value)
        }
        return users.contains(uid)
    }

    /**
     * Only empties memory; stored data stays until the next add or persist call overwrites it.
     */
    override fun clear() {
        blockedUsers.clear()
    }

    override fun containsKey(episodeId: String?): Boolean {
        if (episodeId == null) return false
        return blockedUsers.containsKey(episodeId)
    }

    fun loadPersistedData() {
        blockedUsers = PreferencesManager.getBlockedUsers()
    }

    fun persist() {
        PreferencesManager.saveBlockedChatUsers(blockedUsers)
    }
}
