/*
 * Holds the avatar upload response: a success flag and the image URL.
 */
package rtl2.whitelabel.core.user.data

data class UserImage(
    var success: Boolean? = null,
    var url: String? = null
)
