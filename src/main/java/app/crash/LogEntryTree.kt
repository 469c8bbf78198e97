/*
 * Builds a structured log entry for each Timber message and keeps Timber's normal debug output.
 * createStackElementTag records the caller's file, method, line, thread name and a UTC timestamp
 * in a per-thread slot. log then reads and clears that slot, fills in the level and message, and
 * appends the entry to LogWriter.logBuffer.
 */
package app.crash

import android.util.Log
import deliver.io.core.domain.models.LogEntry
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class LogEntryTree : Timber.DebugTree() {

    // One per thread, so calls logging at the same time each keep their own caller's frame.
    private val logEntry = ThreadLocal<LogEntry?>()

    override fun createStackElementTag(element: StackTraceElement): String? {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        val timestamp = dateFormat.format(Date())
        val methodName = element.methodName
        val lineNumber = element.lineNumber
        val file = element.fileName
        val process = Thread.currentThread().name
        // Level and message start empty here; log fills them once the priority and text are known.
        logEntry.set(LogEntry(
            date = timestamp,
            level = "",
            file = file,
            fct = methodName,
            line = lineNumber,
            thread = process,
            message = ""
        ))
        return super.createStackElementTag(element)
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        println("priority $priority and tag=$tag and message=$message and throwable=$t")
        // A tagged call skips createStackElementTag, so the caller's frame is read here instead.
        if (logEntry.get() == null) createStackElementTag(Throwable().stackTrace.first { !it.className.startsWith("timber.log.") && it.className != javaClass.name })
        val log = logEntry.get()
        // The slot is cleared at once, so the next call on this thread takes a fresh frame and not
        // this one.
        logEntry.set(null)
        log?.let { l ->
            l.level = when (priority) {
                Log.VERBOSE -> "INFO"
                Log.DEBUG -> "DEBUG"
                Log.INFO -> "INFO"
                // Warnings are stored as "FAULT"; VERBOSE, ASSERT and unknown priorities all
                // become "INFO".
                Log.WARN -> "FAULT"
                Log.ERROR -> "ERROR"
                Log.ASSERT -> "INFO"
                else -> "INFO"
            }
            l.message = message
            LogWriter.logBuffer.add(l)
        }

        super.log(priority, tag, message, t)
    }

}
