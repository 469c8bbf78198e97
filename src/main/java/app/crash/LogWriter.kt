/*
 * Buffers log entries and uploads them in chunks, removing each chunk from the buffer after a
 * successful upload.
 */
package app.crash

import app.flow.DebugRemoteSource
import app.flow.UploadLogsCollector
import app.repository.LiveRepository
import deliver.io.core.domain.models.LogEntry
import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import org.koin.core.component.KoinComponent

object LogWriter : KoinComponent {

    /**
     * Must be assigned before writeChunks runs, and must be a DebugRemoteSource or the cast below
     * throws.
     */
    lateinit var liveRepository: LiveRepository

    val logBuffer = arrayListOf<LogEntry>()

    suspend fun writeChunks(logs: List<LogEntry>, chunk: Int) {
        // chunked copies the chunks up front, so removals from logBuffer don't disturb the
        // iteration; 250 entries with chunk 100 upload as 100, 100, then 50.
        logs.chunked(chunk).forEach { chunkLogs ->
            val success = flow {
                UploadLogsCollector(
                    liveRepository as DebugRemoteSource,
                    DeliverMonitoringSDK.buildId,
                    DeliverMonitoringSDK.sessionId,
                    chunkLogs.toTypedArray()
                )(this)
            }.single()
            println("Write logs with success = $success")
            if (success) {
                val result = logBuffer.removeAll(chunkLogs)
                println("clear local logs success = $result")
            }
        }
    }
}
