/*
 * Holds one recorded HTTP call; id, timestamps, buildId and deviceId default to null, so a Request
 * can be built from the traffic fields alone.
 */
package deliver.io.core.domain.models

data class Request(
    val id: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val buildId: String? = null,
    val deviceId: String? = null,
    val url: String,
    val method: String,
    val code: Int,
    val duration: Float,
    val requestSize: Float,
    val responseSize: Float,
    val requestHeaders: List<String>,
    val responseHeaders: List<String>,
    val requestQuery: List<String>,
    val requestBody: String,
    val responseBody: String
)
