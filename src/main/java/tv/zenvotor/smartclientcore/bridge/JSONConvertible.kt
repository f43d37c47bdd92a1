/*
 * Serializes implementing objects to JSON with a default Gson, and parses a JSON string back into
 * a chosen type with a Gson that skips static, transient and volatile fields and reads Uri values
 * from strings. Any parse failure becomes a RuntimeException carrying the input text.
 */
package tv.zenvotor.smartclientcore.bridge

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonDeserializer
import java.lang.reflect.Modifier

/** Reads a [Uri] from its string form. */
public val UriAdapter: JsonDeserializer<Uri> = JsonDeserializer { json, _, _ -> Uri.parse(json.asString) }

public interface JSONConvertible {
    public fun toJSON(): String = Gson().toJson(this)
}

public inline fun <reified T: JSONConvertible> String.toObject(): T {
    return runCatching {
        val prepared = Gson().newBuilder()
            .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.VOLATILE)
            // Uris are read from their string form
            .registerTypeAdapter(Uri::class.java, UriAdapter)
            .create()
        prepared.fromJson(this, T::class.java)
    }.getOrElse { throw RuntimeException("Failed to parse JSON: $this") }
}
