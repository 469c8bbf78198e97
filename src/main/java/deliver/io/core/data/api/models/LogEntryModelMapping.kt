/*
 * Maps a log record to LogEntry, dropping id, attachedDeviceId and buildId, and renaming severity
 * to level.
 */
package deliver.io.core.data.api.models

import deliver.io.core.domain.models.LogEntry

fun LogEntryModel.toDomain(): LogEntry {
    return LogEntry(
        date = date,
        level = severity,
        file = file,
        fct = function,
        line = line.toInt(),
        thread = thread,
        message = message
    )
}
