/*
 * Models the user data read through Gson: a nested user record, a token and an age-verification
 * flag, plus a real-user flag set only in code. User exposes the fields of its inner User_ record
 * as pass-through properties. Until User's user field is assigned, reads yield null and writes are
 * dropped. setRealUser returns the same instance, so it can be chained right after construction.
 */
package rtl2.whitelabel.core.user.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserModel(
    @SerializedName("user")
    var user: User? = null,
    @SerializedName("token")
    var token: String? = null,
    @SerializedName("ageVerification")
    var ageVerification: AgeVerification? = null
) {

    /**
     * Starts true, and only setRealUser changes it.
     */
    private var isRealUser: Boolean = true

    fun isRealUser() = this.isRealUser
    fun setRealUser(isRealUser: Boolean): UserModel {
        this.isRealUser = isRealUser
        return this
    }

    @Keep
    inner class User {
        var user: User_? =null
        var avatar: String?
            get() = user?.avatar
            set(value) {
                user?.avatar = value
            }
        var created: String?
            get() = user?.created
            set(value) {
                user?.created = value
            }
        var email: String?
            get() = user?.email
            set(value) {
                user?.email = value
            }
        var uid: String?
            get() = user?.uid
            set(value) {
                user?.uid = value
            }
        var username: String?
            get() = user?.username
            set(value) {
                user?.username = value
            }
    }


    @Keep
    inner class User_ {
        // Only values containing "http" are handed out as avatar
        var avatar: String? = null
            get() = field?.takeIf { it.contains("http") }
        var created: String? = null
        var email: String? = null
        var uid: String? = null
        var username: String?=null
    }

    @Keep
    inner class AgeVerification {
        /**
         * Bound to the JSON key ageVerified.
         */
        @SerializedName("ageVerified")
        var isAgeVerified = false
    }
}
