package rtl2.whitelabel.core.feed.net

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

import rtl2.whitelabel.core.feed.data.DateString

// Accepts either a plain date string or an object carrying it in a "date" field
class DateStringDeserializer : JsonDeserializer<DateString> {
    /**
     * Returns null for a JSON null, for non-string primitives and for an object without "date".
     */
    override fun deserialize(
            json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
    ): DateString? {
        return when {
            json is JsonObject -> json.getAsJsonPrimitive("date")?.asString?.let { DateString(it) }
            // Numbers and booleans fail isString, so they never become a DateString.
            json?.asJsonPrimitive?.isString == true -> json.asString?.let { DateString(it) }
            else -> null
        }
    }
}
