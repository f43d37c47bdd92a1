/*
 * Pairs an extension type name with its XML, convertible to JSON.
 */
package tv.zenvotor.smartclientcore

import android.util.Xml
import tv.zenvotor.smartclientcore.bridge.JSONConvertible

data class Extension(
    val type: String,
    val extensionXML: Xml
) : JSONConvertible
