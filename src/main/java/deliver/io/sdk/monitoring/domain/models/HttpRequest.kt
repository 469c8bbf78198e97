/*
 * Plain holder for one HTTP call's method, headers, URL and response.
 */
package deliver.io.sdk.monitoring.domain.models

data class HttpRequest(
    val method: String,
    val headers: String,
    val targetUrl: String,
    val responseCode: Int,
    val response: String,
)
