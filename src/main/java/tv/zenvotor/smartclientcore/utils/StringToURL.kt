package tv.zenvotor.smartclientcore.utils

import android.net.Uri
import java.net.URL

fun String.toURL(): URL {
    val uri = Uri.parse(this).let { if (it.scheme == null && it.authority == null) Uri.parse("https://$this") else it }
    // Handles input like "//host/a", which has an authority but no scheme, by giving it https.
    val parsed = uri.buildUpon().scheme(uri.scheme ?: "https").build()

    return URL(parsed.toString())
}
