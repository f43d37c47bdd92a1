/*
 * Mutable event payload holding an Android ID and its hashed form.
 */
package io.ixvalor.androidads.events

data class AndroidIdEvent(var androidId: String, var androidIdHashed: String) {
}
