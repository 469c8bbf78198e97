/*
 * ApiResult for a 2xx response; the body may be null, for example on a 204.
 */
package api

import okhttp3.Headers

data class SuccessResult(
    val headers: Headers,
    val body: Any?,
    val code: Int?
) : ApiResult() {

    override fun toString(): String = "Success(headers=$headers, body=$body, code=$code)"
}
