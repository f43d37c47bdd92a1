/*
 * Creates the Retrofit implementation of service for baseUrl, defaulting to configBaseUrl and a
 * default Gson.
 */
@file:JvmName("RetrofitModuleKt")

package rtl2.whitelabel.core

import com.google.gson.Gson

fun <T> createService(
    service: Class<T>,
    baseUrl: String = APIConstants.configBaseUrl,
    gson: Gson? = null
): T {
    return RetrofitModule.provideRetrofitClient(baseUrl, gson).create(service)
}
