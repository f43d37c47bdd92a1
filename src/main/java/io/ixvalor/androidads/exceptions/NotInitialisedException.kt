package io.ixvalor.androidads.exceptions

/**
 * Thrown when AdaAds is used before setup has run.
 */
class NotInitialisedException(message: String) : Exception(message)
