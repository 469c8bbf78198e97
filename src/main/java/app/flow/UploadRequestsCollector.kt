/*
 * Posts one device's captured requests for a build through the DebugRemoteSource's api and emits
 * one Boolean into the given collector, true only for status 201 with a positive mapped count,
 * false on any error without logging.
 */
package app.flow

import api.ErrorResult
import api.SuccessResult
import api.asFlow
import deliver.io.core.data.api.models.LiveDebugResponse
import deliver.io.core.data.api.models.toDomain
import deliver.io.core.domain.models.Request
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single

class UploadRequestsCollector(
    private val source: DebugRemoteSource,
    private val buildId: String,
    private val deviceId: String,
    private val requests: Array<Request>
) {

    /**
     * single() throws unless the result flow emits exactly one value; for example, 201 with count
     * 0 emits false.
     */
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        collector.emit(
            when (val response = (
                source.api.postRequests(
                    buildId,
                    deviceId,
                    requests
                )
            ).asFlow().single()) {
                is SuccessResult -> {
                    // A null body counts as zero and gives false.
                    val count = when (val body = response.body as LiveDebugResponse?) {
                        null -> 0
                        else -> body.toDomain()
                    }
                    (response.code == 201 && count > 0)
                }
                is ErrorResult -> false
            }
        )
    }
}
