/*
 * Declares the user session contract: read-only identity, token and login-state properties, plus
 * suspend operations that change the stored user model or upload a profile image, so callers must
 * invoke them from a coroutine or another suspend function.
 */
package rtl2.whitelabel.core.user

import java.io.File
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.user.data.UserImage
import rtl2.whitelabel.core.user.data.UserModel

interface IUserRepository {

    val userToken: String
        get

    val avatar: String
        get

    val userId: String
        get

    val userName: String
        get

    val isUserLoggedIn: Boolean
        get

    suspend fun logoutUser(notifyLogout: Boolean = true)

    suspend fun setUserModel(userModel: UserModel)

    suspend fun storeUserModel(jsonText: String): UserModel

    suspend fun updateUserModel(userModelString: String)

    suspend fun uploadUserImage(file: File): GenericResponse<UserImage>
}
