/*
 * Maps the age ratings 16 and 18 to image URLs read from the JSON keys "16" and "18".
 */
package rtl2.whitelabel.core.config.video

import com.google.gson.annotations.SerializedName

data class AgeRating(
    @SerializedName("16")
    val age16ImageUrl: String,
    @SerializedName("18")
    val age18ImageUrl: String
){
    /**
     * Any age other than 16, e.g. 12, yields the 18 image.
     */
    fun getImageUrl(age: Int):String{
        return if (age == 16) age16ImageUrl else age18ImageUrl
    }
    companion object{
        fun showAgeRating(ageRating: Int?): Boolean{
            return ageRating == 16 || ageRating == 18
        }
    }
}
