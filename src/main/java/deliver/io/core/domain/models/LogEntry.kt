/*
 * Holds one log record; when Moshi maps JSON, the keys severity and function fill level and fct.
 */
package deliver.io.core.domain.models

import com.squareup.moshi.Json

data class LogEntry(
    var date: String,
    @Json(name = "severity")
    var level: String,
    var file: String,
    @Json(name = "function")
    var fct: String,
    var line: Int,
    var thread: String,
    var message: String
)
