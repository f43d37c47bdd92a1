package tv.zenvotor.smartclientcore.utils

import android.net.Uri
import java.net.URL

fun String.toURL(): URL {
    // A string without a scheme gets "https"; an existing scheme is kept.
    val parsed = Uri.parse(this).buildUpon().scheme(Uri.parse(this).scheme ?: "https").build()

    return URL(parsed.toString())
}
