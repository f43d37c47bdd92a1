/*
 * Room type converters that store the options list as a JSON string and read it back, using the
 * shared getGson() instance.
 */
package rtl2.whitelabel.core.topFlop.db

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import rtl2.whitelabel.core.getGson

@Keep
class TopFlopResultsConverter {
    @Keep
    @TypeConverter
    fun fromOptionsList(value: List<TopFlopResultModel>?): String? {
        // Null and empty lists both become NULL, so no "[]" string is ever written.
        return if (value.isNullOrEmpty()) {
            null
        } else {
            val gson = getGson()
            // The anonymous TypeToken subclass keeps the generic element type, which is otherwise
            // erased at runtime, so Gson can serialize each TopFlopResultModel.
            val type = object : TypeToken<List<TopFlopResultModel?>?>() {}.type
            gson.toJson(value, type)
        }
    }

    @Keep
    @TypeConverter
    fun toOptionsList(value: String?): List<TopFlopResultModel>? {
        // isEmpty returns true for both null and "", so either value yields null rather than a
        // parse attempt.
        return if (TextUtils.isEmpty(value)) {
            null
        } else {
            val gson = getGson()
            val type = object : TypeToken<List<TopFlopResultModel?>?>() {}.type
            gson.fromJson(value, type)
        }
    }

}
