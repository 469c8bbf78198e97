/*
 * Records every HTTP exchange passing through it: it times the call, then builds a log entry with
 * sizes, redacted headers, query pieces and both bodies. It adds that entry to a shared request
 * buffer before returning the response unchanged.
 */
package deliver.io.sdk.monitoring

import app.crash.RequestWriter
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class DeliverHTTPInterceptor : Interceptor {
    /**
     * Compared against lower-cased header names, so "Cookie" and "COOKIE" are both masked.
     */
    private val redactedHeaderNames = setOf(
        "authorization",
        "proxy-authorization",
        "cookie",
        "set-cookie",
    )

    private fun formatHeaders(headers: Headers): List<String> {
        return headers.map { (name, value) ->
            if (name.lowercase() in redactedHeaderNames) "$name: ██" else "$name: $value"
        }
    }

    private fun extractQueryParams(request: Request): List<String> {
        // No query gives an empty list; "a=1&b=2" gives "a=1" and "b=2".
        val query = request.url.query ?: return emptyList()
        return query.split("&")
    }

    private fun calculateSizeInKb(request: Request): Float {
        // Bytes divided by 1024, so a 2048-byte body gives 2.0; no body gives 0.
        return (request.body?.contentLength() ?: 0L) / 1024f
    }

    private fun calculateSizeInKb(response: Response): Float {
        // Peeks the whole body into memory to count its bytes without consuming it.
        return (response.body?.let { response.peekBody(Long.MAX_VALUE).contentLength() } ?: 0L) / 1024f
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Duration is wall-clock milliseconds around proceed, so it includes the network and every
        // interceptor further down the chain.
        val startTime = System.currentTimeMillis()
        val request = chain.request()
        val response = chain.proceed(request)
        val endTime = System.currentTimeMillis()

        RequestWriter.requestBuffer.add(
            deliver.io.core.domain.models.Request(
                url = request.url.toString(),
                method = request.method,
                code = response.code,
                duration = (endTime - startTime).toFloat(),
                requestSize = calculateSizeInKb(request),
                responseSize = calculateSizeInKb(response),
                requestHeaders = formatHeaders(request.headers),
                responseHeaders = formatHeaders(response.headers),
                requestQuery = extractQueryParams(request),
                requestBody = request.body?.let { body -> Buffer().also { body.writeTo(it) }.readUtf8() } ?: "",
                // Peek so the body stays readable for the caller
                responseBody = response.body?.let { response.peekBody(Long.MAX_VALUE).string() } ?: ""
            )
        )

        return response
    }
}
