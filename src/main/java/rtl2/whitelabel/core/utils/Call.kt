/*
 * Turns Retrofit's callback-based Call into a suspending call and maps its outcome to a
 * GenericResponse. awaitResponse suspends until enqueue's callback fires, then returns the
 * Response or throws the failure. Cancelling the coroutine also cancels the HTTP call.
 * mapToGenericResponse builds on awaitResponse and maps each outcome to a result type.
 */
package rtl2.whitelabel.core.utils

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rtl2.whitelabel.core.common.AppError
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.NetworkError
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.response.ErrorCode

suspend fun <T> Call<T>.awaitResponse(): Response<T> {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            try {
                // Any exception from cancel is swallowed so the cancellation handler itself never
                // throws.
                this.cancel()
            } catch (ex: Throwable) {
                //Ignore cancel exception
            }
        }
        enqueue(object : Callback<T> {

            override fun onFailure(call: Call<T>, t: Throwable) {
                // The isActive check skips resuming a continuation that was already cancelled.
                if (continuation.isActive) continuation.resumeWithException(t)
            }

            override fun onResponse(call: Call<T>?, response: Response<T>) {
                if (continuation.isActive) continuation.resume(response)
            }
        })
    }
}


@Suppress("UNCHECKED_CAST")
suspend fun <T> Call<T>.mapToGenericResponse(): GenericResponse<T> = try {
    val response = awaitResponse()
    val genericResponse = if (response.isSuccessful)
        // On a success without a body (for example 204), the unchecked cast lets null through as
        // T.
        SuccessResponse(data = response.body() as T, url = response.raw().request().url().toString())
    else
        NetworkError(ErrorCode.getKnownErrorCode(response.code(), ErrorCode.UNKNOWN_ERROR), response.raw().request().url().toString())
    // If the call was cancelled, an AppError is returned even when a response arrived.
    if (isCanceled) {
        AppError()
    } else {
        genericResponse
    }
} catch (ex: UnknownHostException) {
    loge("Response: unknown host exception: ", ex)
    // A DNS lookup failure is reported as having no network.
    NetworkError(ErrorCode.NO_NETWORK_ERROR)
} catch (ex: SocketTimeoutException) {
    loge("Response: socketTimeoutException: ", ex)
    NetworkError(ErrorCode.GATEWAY_TIMEOUT)
} catch (ex: Exception) {
    loge("Response: exception: on request: ${request().url()}", ex)
    // Any other exception, including a coroutine CancellationException, becomes a generic
    // AppError.
    AppError()
}
