/*
 * Looks up one build by app id and build number, prints the raw and mapped bodies, and emits the
 * domain Build or null.
 */
package app.flow

import api.ApiException
import api.ErrorResult
import api.SuccessResult
import api.asFlow
import deliver.io.core.data.api.models.BuildModel
import deliver.io.core.data.api.models.FindOneBuildModel
import deliver.io.core.data.api.models.toDomain
import deliver.io.core.domain.models.Build
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single

internal class BuildFetchCollector(
    val repository: BuildRepositoryImpl,
    val appId: String,
    val buildNumber : String
) {
    suspend fun collect(collector: FlowCollector<Build?>) {

        return when (val res = repository.api
            .findOneBuild(FindOneBuildModel(appId,buildNumber)).asFlow().single()
        ) {
            is SuccessResult -> {
                println(res.body)
                // The safe call turns a null body into a null emission instead of throwing.
                val b = res.body as BuildModel?
                println(b?.toDomain())
                collector.emit(b?.toDomain())
            }

            is ErrorResult -> {
                // On error, only a log line is printed and null is emitted, so callers see the
                // same null for a missing build and a failed request.
                println("Error : " +  ApiException(res.error).cause)
                collector.emit(null)
            }
        }

    }
}
