/*
 * OkHttp interceptor that adds a bearer Authorization header whenever the shared companion token
 * is set, replacing any existing one, and passes the response back unchanged.
 */
package network

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {

    companion object {
        /**
         * Shared by every instance; null sends requests without the header.
         */
        var authToken: String? = null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        authToken?.let {
            val requestBuilder = request.newBuilder()
                .header("Authorization", String.format("Bearer %s", it))
            request = requestBuilder.build()
        }

        val response = chain.proceed(request)
        if (response.code == 401) {
            CoroutineScope(Dispatchers.Main).launch {
                // The coroutine started on 401 does no work.
            }
        }

        return response
    }
}
