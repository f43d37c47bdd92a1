/*
 * A RecyclerAdapter subclass that adds no members of its own.
 */
package app.chat.list

import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter

class ChatListItem : RecyclerAdapter()
