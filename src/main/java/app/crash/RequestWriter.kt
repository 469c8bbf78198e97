/*
 * Buffers requests and uploads them in chunks through the live repository, removing each chunk
 * from the buffer once its upload succeeds.
 */
package app.crash

import app.flow.DebugRemoteSource
import app.flow.UploadRequestsCollector
import app.repository.LiveRepository
import deliver.io.core.domain.models.Request
import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single

object RequestWriter {

    /**
     * Must be set before writeRequests runs; a value that is not a DebugRemoteSource makes the
     * cast throw.
     */
    lateinit var liveRepository: LiveRepository

    val requestBuffer = arrayListOf<Request>()

    suspend fun writeRequests(requests: List<Request>, chunk: Int) {
        requests.chunked(chunk).forEach { chunkRequests ->
            val success = flow {
                UploadRequestsCollector(
                    liveRepository as DebugRemoteSource,
                    DeliverMonitoringSDK.buildId,
                    DeliverMonitoringSDK.sessionId,
                    chunkRequests.toTypedArray()
                )(this)
            }.single()
            if (success) {
                requestBuffer.removeAll(chunkRequests)
            }
        }
    }
}
