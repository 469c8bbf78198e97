/*
 * Sends the email and security code as a SignInModel through the AuthRemoteSource's api and emits
 * one Auth? into the given collector, mapping a successful AuthModel body to Auth and turning
 * errors or empty bodies into null.
 */
package app.flow

import api.ErrorResult
import api.SuccessResult
import api.asFlow
import deliver.io.core.data.api.models.AuthModel
import deliver.io.core.data.api.models.SignInModel
import deliver.io.core.data.api.models.toDomain
import deliver.io.core.domain.models.Auth
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.single

class SignInCollector(
    private val source: AuthRemoteSource,
    private val email: String,
    private val securityCode: String
) {
    /**
     * single() throws when the result flow emits zero or several values, so that case propagates
     * out of the flow instead of emitting null.
     */
    suspend operator fun invoke(collector: FlowCollector<Auth?>) {
        collector.emit(
            when (
                val response = (
                    source.api.requestSecurityCode(
                        SignInModel(
                            email = email,
                            securityCode = securityCode
                        )
                    )
                ).asFlow().single()
            ) {
                is SuccessResult -> {
                    when (val body = response.body as AuthModel?) {
                        null -> null
                        else -> body.toDomain()
                    }
                }
                is ErrorResult -> {
                    // Only the error message is printed here; email and security code are not logged.
                    println(response.error.message)
                    null
                }
            }
        )
    }
}
