/*
 * Contract for a response to an interactive action: its type, ids and an attachable data source.
 */
package rtl2.whitelabel.core.interactive.actions

import rtl2.whitelabel.core.interactive.DataSource

interface UserResponseAction {
    val type: UserActionType
    val actionId: Int
    val userResponseActionId: Int
    var dataSource: DataSource?
}
