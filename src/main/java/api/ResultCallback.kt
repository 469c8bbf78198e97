/*
 * Adapts Retrofit callbacks to two lambdas: transport failures become ConnectionException errors,
 * non-2xx responses become HttpStatusException errors, and 2xx responses become a SuccessResult.
 */
package api

import okhttp3.Headers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultCallback(
    private val onFailureCallback: (error: ErrorResult) -> Unit,
    private val onSuccessCallback: (result: SuccessResult) -> Unit
) : Callback<Any> {

    /**
     * Called when no usable response arrives; wrapping the throwable lets ApiException expose it
     * as its cause.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        val connectionException = ConnectionException(t)
        val errorResult = ErrorResult(error = connectionException)
        onFailureCallback(errorResult)
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // isSuccessful means a code in 200..299, so a 404 takes the else branch with its status
        // message and code.
        if (response.isSuccessful) {
            val headers = response.headers()
            val successResult = SuccessResult(
                headers,
                response.body(),
                response.code()
            )
            onSuccessCallback(successResult)
        } else {
            val errorBody = response.errorBody()?.string()
            val errorResult = ErrorResult(
                error = HttpStatusException(response.message(), response.code())
            )
            onFailureCallback(errorResult)
            response.errorBody()?.close()
        }
    }
}
