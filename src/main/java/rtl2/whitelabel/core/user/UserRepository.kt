package rtl2.whitelabel.core.user

import io.reactivex.subjects.BehaviorSubject
import java.io.File
import rtl2.whitelabel.core.common.CustomError
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.gson
import rtl2.whitelabel.core.scoring.ScoreRepository
import rtl2.whitelabel.core.user.data.UserImage
import rtl2.whitelabel.core.user.data.UserModel
import rtl2.whitelabel.core.user.net.UserService
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.isNotNullOrEmpty
import rtl2.whitelabel.core.utils.loge
import rtl2.whitelabel.core.utils.logd

/**
 * userDataBS is created with a default value, so the getters below fall back to "" instead of
 * failing before any login.
 */
object UserRepository : IUserRepository {
    //not null user data behavior subject
    val userDataBS: BehaviorSubject<UserModel> = BehaviorSubject.createDefault(UserModel().setRealUser(false))

    //logout behavior subject on which to subscribe for logouts
    val logoutBS: BehaviorSubject<UserModel> = BehaviorSubject.create()

    private fun isAvatarEmpty(userModel: UserModel): Boolean {
        // An avatar that contains the default "icon_profile.png" also counts as empty.
        return (userModel.user?.avatar.isNullOrEmpty()) || userModel.user?.avatar!!.contains("icon_profile.png")
        // compare with default icon url too
    }

    private fun postScoreForFirstImageUpload(currentUserModel: UserModel) {
        if (isAvatarEmpty(currentUserModel)) {
            // Initial image uploaded, add score points
            ScoreRepository.postAddScore(ScoreRepository.ScoreType.INITIAL_IMAGE_UPLOAD)
        }
    }

    /**
     * Returns the active user token or empty string if the user is not logged in
     * @see isUserLoggedIn
     */

    override val userToken: String
        get() = if (isUserLoggedIn) {
            userDataBS.value?.token ?: ""
        } else {
            ""
        }

    override val isUserLoggedIn: Boolean
        get() {
            val userModel = userDataBS.value
            // A real user without a token still counts as logged out.
            return userModel != null && userModel.isRealUser() && userModel.token.isNotNullOrEmpty()
        }

    /** Function form of [isUserLoggedIn], as most callers use it. */
    @JvmName("isUserLoggedInValue")
    fun isUserLoggedIn(): Boolean = isUserLoggedIn

    /**
     * Logs out the active user. UserModel is marked as not a real user, encoded to JSON and saved back to Preferences
     * Clears active user image
     */

    override suspend fun logoutUser(notifyLogout: Boolean) {
        // A non-real model is written to prefs, so the next load also reads as logged out.
        // userDataBS is updated before logoutBS fires, so logout subscribers already see the
        // logged-out state.
        val userModel = UserModel().setRealUser(false)
        val jsonData = gson.toJson(userModel)
        PreferencesManager.saveLoginDataToPrefs(jsonData)
        userDataBS.onNext(userModel)
        if (notifyLogout) {
            logoutBS.onNext(userModel)
        }
    }

    override suspend fun setUserModel(userModel: UserModel) {
        userDataBS.onNext(userModel)
    }

    /**
     * Saves jsonText in prefs, parses it into a UserModel instance, stores it and notifies of the update
     */

    override suspend fun storeUserModel(jsonText: String): UserModel {
        // The raw text is saved before parsing, so it stays stored even if gson.fromJson throws.
        PreferencesManager.saveLoginDataToPrefs(jsonText)
        val userModel: UserModel = gson.fromJson(jsonText, UserModel::class.java)
        userDataBS.onNext(userModel)
        return userModel
    }

    /**
     * If user is logged in, this method will assign values from the previous UserModel instance to the new UserModel.
     * It will then update the UserModel instance with the new UserModel values and notify
     * If a user is not logged in yet, the data will just be stored
     */

    override suspend fun updateUserModel(userModelString: String) {
        if (isUserLoggedIn) {
            val newUserModel: UserModel = gson.fromJson(userModelString, UserModel::class.java)
            val oldUserModel = userDataBS.value

            if (oldUserModel != null) {
                // Points are posted only when the incoming model has an avatar and the previous
                // one was empty or the default icon.
                newUserModel.user?.avatar?.let {
                    logd("USERPROFILE: avatar url: ${newUserModel.user?.avatar}")
                    postScoreForFirstImageUpload(oldUserModel)
                }
            }

            // The token and age verification always come from the previous model and override
            // whatever the incoming JSON held.
            newUserModel.token = oldUserModel?.token
            newUserModel.ageVerification = oldUserModel?.ageVerification

            val jsonData = gson.toJson(newUserModel)
            PreferencesManager.saveLoginDataToPrefs(jsonData)
            userDataBS.onNext(newUserModel)
        } else {
            storeUserModel(userModelString)
        }
    }

    override suspend fun uploadUserImage(file: File): GenericResponse<UserImage> {
        return runCatching {
            if (file.exists()) {
                val response = UserService.uploadImage(file, userToken)
                if (response is SuccessResponse<*>) {
                    val userModel = PreferencesManager.getLoginDataFromPrefs()
                    // The score check must run before the avatar is overwritten, otherwise the new
                    // URL would never look empty.
                    postScoreForFirstImageUpload(userModel)
                    //save image url and update user profile
                    userModel.user?.avatar = (response as SuccessResponse<UserImage>).data?.url
                    val jsonData = gson.toJson(userModel)
                    PreferencesManager.saveLoginDataToPrefs(jsonData)
                    userDataBS.onNext(userModel)
                }
                response
            } else {
                CustomError("No image file found")
            }
        }.getOrElse {
            loge("Upload failed, no image file found:", it)
            CustomError("No image file found")
        }
    }

    override val avatar: String
        get() = userDataBS?.value?.user?.avatar ?: ""

    override val userId: String
        get() = userDataBS?.value?.user?.uid ?: ""

    /** Function form of [userId], as most callers use it. */
    @JvmName("userIdValue")
    fun getUserId(): String = userId

    override val userName: String
        get() = userDataBS?.value?.user?.username ?: ""
}
