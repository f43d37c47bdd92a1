package app.ext

import java.net.URI

/**
 * Joins name=value to any existing query with "&", or uses it as the whole query. The
 * five-argument URI constructor quotes illegal characters.
 */
fun URI.appendQueryParam(name: String, value: String): URI {
    val queryParam = "$name=$value"
    val query = this.query?.let { "$it&$queryParam" } ?: queryParam
    return URI(scheme, authority, path, query, fragment)
}
