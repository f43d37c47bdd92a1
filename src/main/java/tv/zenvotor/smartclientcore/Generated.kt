package tv.zenvotor.smartclientcore

/** Marks the classes that mirror the JavaScript core's types. */
annotation class Generated
