/*
 * Screens reported to tracking, each with a fixed German label.
 */
package app.info

enum class TrackingScreen {
    SHARED_START_SCREEN,
    SHARE_POST,
    CREATE_PROFILE,
    PUSH_SETTINGS,
    SUBSCRIBE_TO_PEOPLE,
    PAUSE_CHAT,
    PERSON_FILTER;

    /**
     * The when covers every constant and is used as an expression, so adding a constant will not
     * compile until it gets a label here.
     */
    val label: String
        get() = when (this) {
            SHARED_START_SCREEN -> "Geteilter-Startscreen"
            SHARE_POST -> "Beitrag-Teilen"
            CREATE_PROFILE -> "Profil-Button"
            PUSH_SETTINGS -> "Push-Einstellungen"
            SUBSCRIBE_TO_PEOPLE -> "Person-Abonnieren"
            PAUSE_CHAT -> "Pause-Button-Chat"
            PERSON_FILTER -> "Personen-Filter"
        }

    /**
     * True only for PUSH_SETTINGS.
     */
    fun getIsPushSettings() = this == PUSH_SETTINGS

    /**
     * Nested in TrackingScreen, so it is referred to as TrackingScreen.ButtonShape.
     */
    enum class ButtonShape {
        RECTANGLE, CIRCLE, SEGMENTED_CONTROL
    }
}
