/*
 * A callback contract for any object that accepts a content URL.
 */
package io.ixvalor.androidads.util

interface ContentUrlReceiver {
    fun setContentUrl(contentUrl: String)

}
