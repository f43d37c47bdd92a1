package pushsettings.items

/**
 * Contains information about a switch button and its parent state.
 */
data class PushSoundEnabled(
    val id: Int? = null,
    val isEnabled: Boolean = false,
    val notificationsEnabled: Boolean = true
) {
    /**
     * Lists all three fields in the same format as the generated data class string.
     */
    override fun toString(): String {
        return "PushSoundEnabled(id=$id, isEnabled=$isEnabled, notificationsEnabled=$notificationsEnabled)"
    }
}
