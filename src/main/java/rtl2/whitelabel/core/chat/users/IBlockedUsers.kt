/*
 * Contract for recording blocked user ids per episode and querying them.
 */
package rtl2.whitelabel.core.chat.users

interface IBlockedUsers {
    fun add(episode: String?, uid: String?)
    fun contains(uid: String?): Boolean
    fun containsKey(episodeId: String?): Boolean
    fun clear()
}
