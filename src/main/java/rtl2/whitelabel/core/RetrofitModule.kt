/*
 * Builds Retrofit clients that all share one OkHttp client, so its connection pool and redirecting
 * interceptor apply to every service.
 */
package rtl2.whitelabel.core

import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitModule {

    /**
     * Set by -Dbackend.standin=http://127.0.0.1:PORT (read on each request, so it may be set after
     * start): every request then goes, path and query kept, to the backend stand-in of stubs/backend.
     */
    val standIn: HttpUrl? get() = System.getProperty("backend.standin")?.let { HttpUrl.get(it) }

    /**
     * Restricted to HTTP/1.1, so HTTP/2 is never negotiated.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .protocols(listOf(Protocol.HTTP_1_1))
        .addInterceptor { chain ->
            val url = standIn?.let { to -> chain.request().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build() }
            chain.proceed(url?.let { chain.request().newBuilder().url(it).build() } ?: chain.request())
        }
        .build()

    /**
     * Every call builds a new Retrofit; Rx calls returned by its services subscribe on the io
     * scheduler.
     */
    fun provideRetrofitClient(baseUrl: String, gson: Gson? = null): Retrofit {
        return Retrofit.Builder().baseUrl(baseUrl)
            .client(okHttpClient)
            .apply {
                // Without a Gson instance the converter uses a default Gson.
                gson?.let {
                    addConverterFactory(GsonConverterFactory.create(gson))
                } ?: addConverterFactory(GsonConverterFactory.create())
            }
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
            ).build()
    }
}
