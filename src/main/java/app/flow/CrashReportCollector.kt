/*
 * Uploads a crash for a build and emits the crash echoed back in the response body, or null when
 * the body is missing or the call fails.
 */
package app.flow

import api.ErrorResult
import api.SuccessResult
import api.asFlow
import deliver.io.core.domain.models.Crash
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single

internal class CrashReportCollector(
    val repository: BuildRepositoryImpl,
    val buildId: String,
    val crash: Crash
) {
    suspend fun collect(collector: FlowCollector<Crash?>) {
         return when (val res = repository.api
             .uploadCrash(buildId,crash).asFlow().single()
         ) {
             is SuccessResult -> {
                 // The body is cast straight to Crash with no model mapping, unlike the other
                 // collectors.
                 val b = res.body as Crash?
                 if (b != null) {
                     collector.emit(b)
                 } else {
                     collector.emit(null)
                 }
             }

             is ErrorResult -> {
                 collector.emit(null)
             }
         }

    }
}
