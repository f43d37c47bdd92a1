/*
 * Uploads a user's avatar image as a multipart form. uploadImage wraps the token and the file into
 * form parts named by the two constants and hands them to the Retrofit Endpoints proxy. That proxy
 * is created lazily on the first call. The returned Call is then turned into a GenericResponse by
 * mapToGenericResponse.
 */
package rtl2.whitelabel.core.user.net

import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.user.data.UserImage
import rtl2.whitelabel.core.utils.mapToGenericResponse

object UserService {

    private const val FORM_DATA_AVATAR = "avatar"
    private const val FORM_DATA_TOKEN = "token"

    private val endpoints: Endpoints by lazy {
        createService(Endpoints::class.java, "https://sso.example") as Endpoints
    }

    interface Endpoints {
        @Multipart
        @POST("/avatar/upload")
        fun uploadImage(
            @Part(FORM_DATA_TOKEN) token: RequestBody,
            @Part imageFile: MultipartBody.Part
        ): Call<UserImage>
    }

    suspend fun uploadImage(bitmapFile: File, userToken: String): GenericResponse<UserImage> {
        val tokenRequestBody = RequestBody.create(MultipartBody.FORM, userToken)
        val imageRequestBody = RequestBody.create(MultipartBody.FORM, bitmapFile)
        // The part takes the file's own name as its filename, so a file named avatar.png is sent
        // in the field avatar with the filename avatar.png.
        val imageFile = MultipartBody.Part.createFormData(FORM_DATA_AVATAR,bitmapFile.name,imageRequestBody)

        return endpoints.uploadImage(tokenRequestBody, imageFile).mapToGenericResponse()
    }
}
