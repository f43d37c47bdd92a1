/*
 * Room calls these converters to store a candidate list as one JSON text column and to restore it.
 */
package rtl2.whitelabel.core.swiper.db

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import rtl2.whitelabel.core.getGson

/**
 * Stores SwiperHistoryModel.candidatesList as Gson JSON; an empty list is stored as NULL.
 */
@Keep
class SwiperTypeConverter {
    @Keep
    @TypeConverter
    fun fromCandidatesList(value: MutableList<SwiperCandidateModel>?): String? {
        return if (value.isNullOrEmpty()) {
            null
        } else {
            val type = object : TypeToken<MutableList<SwiperCandidateModel>?>() {}.type
            getGson().toJson(value, type)
        }
    }

    @Keep
    @TypeConverter
    fun toCandidatesList(value: String?): MutableList<SwiperCandidateModel>? {
        // Null or empty text reads back as null, so a saved empty list returns as null rather than
        // as an empty list.
        return if (TextUtils.isEmpty(value)) {
            null
        } else {
            // The TypeToken keeps the generic element type, so Gson builds SwiperCandidateModel
            // objects, not plain maps.
            val type = object : TypeToken<MutableList<SwiperCandidateModel>?>() {}.type
            getGson().fromJson(value, type)
        }
    }
}
