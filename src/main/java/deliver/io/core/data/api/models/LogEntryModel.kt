/*
 * Describes one log record as Moshi reads it, with every field, even the line number, kept as
 * text.
 */
package deliver.io.core.data.api.models

import com.squareup.moshi.Json

data class LogEntryModel(
    @Json(name = "id") val id: String,
    @Json(name = "attachedDeviceId") val attachedDeviceId: String,
    @Json(name = "buildId") val buildId: String,
    @Json(name = "date") val date: String,
    @Json(name = "severity") val severity: String,
    @Json(name = "file") val file: String,
    @Json(name = "function") val function: String,
    @Json(name = "line") val line: String,
    @Json(name = "thread") val thread: String,
    @Json(name = "message") val message: String
)
