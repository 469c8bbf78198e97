/*
 * Koin definition function that resolves the DeliverApi from the calling scope and wraps it in a
 * new AuthRemoteSource on each invocation.
 */
package app.core

import app.flow.AuthRemoteSource
import network.DeliverApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AuthRemoteSourceDefinition : Function2<Scope, ParametersHolder, AuthRemoteSource> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AuthRemoteSource {
        val deliverApi = scope.get<DeliverApi>()
        return AuthRemoteSource(deliverApi)
    }
}
