/*
 * Pairs a user response with the id of its news feed item.
 */
package rtl2.whitelabel.core.interactive.actions

open class UserAction(val userResponse: UserResponseAction, val newsFeedId: Int)
