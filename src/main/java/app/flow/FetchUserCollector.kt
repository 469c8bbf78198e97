/*
 * Requests the current user via the AuthRemoteSource's api and emits one value into the given
 * collector: the mapped User, or null on error or empty body.
 */
package app.flow

import api.ErrorResult
import api.SuccessResult
import api.asFlow
import deliver.io.core.data.api.models.UserModel
import deliver.io.core.data.api.models.toDomain
import deliver.io.core.domain.models.User
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single

class FetchUserCollector(
    private val source: AuthRemoteSource
) {
    suspend operator fun invoke(collector: FlowCollector<User?>) {
        collector.emit(
            when (val response = source.api.getCurrentUser().asFlow().single()) {
                is SuccessResult -> {
                    // A non-null body of another type throws ClassCastException here rather than
                    // yielding null.
                    when (val body = response.body as UserModel?) {
                        null -> null
                        else -> body.toDomain()
                    }
                }
                is ErrorResult -> null
            }
        )
    }
}
