package tv.zenvotor.smartclientcore

/** Turns the library's logging on; CoreInstance sets it from [GlobalConfig.debug]. */
internal var coreDebug = false

/** Level of a log message: the guards log a message only when debugging is on and its level is JS. */
enum class LOG_LEVEL { LIBRARY, JS }
