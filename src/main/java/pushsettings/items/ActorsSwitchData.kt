package pushsettings.items

/**
 * Holds switch button data, such as title, checked state, listener, its parent state
 */
data class ActorsSwitchData(
    val title: String,
    var checked: Boolean,
    val notificationsEnabled: Boolean,
    val listener: ((Boolean) -> Unit)?
)
