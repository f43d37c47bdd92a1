package tv.zenvotor.smartclientcore

/** Player events that the facade reports to the core. */
enum class PLAYER_EVENT_MAP { LOADED_DATA, ENDED, TIME_UPDATE, PLAYER_PLAY, PLAYER_PAUSE }
