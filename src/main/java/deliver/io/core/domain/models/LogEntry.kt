package deliver.io.core.domain.models

/**
 * All fields are var; changing one also changes equals and hashCode.
 */
data class LogEntry(
    var date: String,
    var level: String,
    var file: String,
    var fct: String,
    var line: Int,
    var thread: String,
    var message: String
)
