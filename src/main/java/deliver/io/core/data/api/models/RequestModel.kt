/*
 * Moshi-mapped record of one logged HTTP request: its URL, method, status code, duration, sizes,
 * headers, query and bodies, tied to a build, device and user. Each property reads the JSON key of
 * the same name.
 */
package deliver.io.core.data.api.models

import com.squareup.moshi.Json

/**
 * No property is nullable or has a default, so with Moshi's Kotlin adapters a missing key fails
 * parsing.
 */
data class RequestModel(
	@Json(name = "id") val id: String,
	@Json(name = "createdAt") val createdAt: String,
	@Json(name = "updatedAt") val updatedAt: String,
	@Json(name = "buildId") val buildId: String,
	@Json(name = "deviceId") val deviceId: String,
	@Json(name = "userId") val userId: String,
	@Json(name = "url") val url: String,
	@Json(name = "method") val method: String,
	@Json(name = "code") val code: Int,
	@Json(name = "duration") val duration: Float,
	@Json(name = "requestSize") val requestSize: Float,
	@Json(name = "responseSize") val responseSize: Float,
	@Json(name = "requestHeaders") val requestHeaders: List<String>,
	@Json(name = "responseHeaders") val responseHeaders: List<String>,
	@Json(name = "requestQuery") val requestQuery: List<String>,
	@Json(name = "requestBody") val requestBody: String,
	@Json(name = "responseBody") val responseBody: String
)
