/*
 * Validates an API key against the backend, waits for the single response and emits the mapped
 * App, or null, into the given collector.
 */
package app.flow

import api.ErrorResult
import api.SuccessResult
import api.asFlow
import deliver.io.core.data.api.models.AppModel
import deliver.io.core.data.api.models.toDomain
import deliver.io.core.domain.models.App
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single

internal class AppFetchCollector(
    val repository: AppRepositoryImpl,
    val apiKey: String
) {
    suspend fun collect(collector: FlowCollector<App?>) {

        // single() expects the result flow to carry exactly one item and throws otherwise.
        return when (val res = repository.api.validateSdkByApiKey(apiKey).asFlow().single()) {
            is SuccessResult -> {
                val b = res.body as AppModel?
                if (b != null) {
                    collector.emit(b.toDomain())
                } else {
                    // A success with no body is reported the same way as an error, as null.
                    collector.emit(null)
                }
            }

            is ErrorResult -> {
                collector.emit(null)
            }
        }

    }
}
