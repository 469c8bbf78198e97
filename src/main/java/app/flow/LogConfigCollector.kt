/*
 * Sends the Iam for a build to the debug remote source's API and emits the resulting live
 * configuration, or null on a missing body or a failure. Both outcomes are also printed to stdout.
 */
package app.flow

import api.ErrorResult
import api.SuccessResult
import api.asFlow
import deliver.io.core.data.api.models.LogConfigurationModel
import deliver.io.core.data.api.models.toDomain
import deliver.io.core.domain.models.Iam
import deliver.io.core.domain.models.LiveConfiguration
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single

internal class LogConfigCollector(
    val repository: DebugRemoteSource,
    val buildId : String,
    val iam : Iam
) {
    suspend fun collect(collector: FlowCollector<LiveConfiguration?>) {
        // Posts the Iam for this build and maps the returned body to a LiveConfiguration.
        return when (val res = repository.api
            .postIam(buildId,iam).asFlow().single()
        ) {
            is SuccessResult -> {
                // Prints the whole result object before unpacking it.
                println(res)
                val b = res.body as LogConfigurationModel?
                if (b != null) {
                    collector.emit(b.toDomain())
                } else {
                    collector.emit(null)
                }
            }

            is ErrorResult -> {
                // Only the error's message is printed and the error is not rethrown, so collectors
                // see just null.
                println(res.error.message)
                collector.emit(null)
            }
        }

    }
}
