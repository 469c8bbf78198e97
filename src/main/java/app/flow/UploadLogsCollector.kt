/*
 * Posts one device's log entries for a build through the DebugRemoteSource's api and emits one
 * Boolean into the given collector: whether the upload was accepted, or false after printing
 * diagnostics on error.
 */
package app.flow

import api.ErrorResult
import api.HttpStatusException
import api.SuccessResult
import api.asFlow
import deliver.io.core.data.api.models.LiveDebugResponse
import deliver.io.core.data.api.models.toDomain
import deliver.io.core.domain.models.LogEntry
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single

class UploadLogsCollector(
    private val source: DebugRemoteSource,
    private val buildId: String,
    private val deviceId: String,
    private val logs: Array<LogEntry>
) {

    /**
     * single() throws unless the result flow emits exactly one value. Example: 200 with count 5
     * emits false; 201 with count 5 emits true.
     */
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        collector.emit(
            when (val response = (
                source.api.postLogs(
                    buildId,
                    deviceId,
                    logs
                )
            ).asFlow().single()) {
                is SuccessResult -> {
                    // Prints the success result through its string form.
                    println("ApiResult.Success $response")
                    // A null body counts as zero,
                    // so only status 201 with a positive count gives true.
                    val count = when (val body = response.body as LiveDebugResponse?) {
                        null -> 0
                        else -> body.toDomain()
                    }
                    (response.code == 201 && count > 0)
                }
                is ErrorResult -> {
                    println("ApiResult.Error ${response.error}")
                    println("ApiResult.Error ${response.error.message}")
                    // The casts yield null for errors other than HttpStatusException, so this line
                    // and the next then print null.
                    println("ApiResult.Error ${(response.error as? HttpStatusException)?.message}")
                    println("ApiResult.Error ${(response.error as? HttpStatusException)?.statusCode}")
                    false
                }
            }
        )
    }
}
