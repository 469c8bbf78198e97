/*
 * Koin definition function that resolves the DeliverApi from the calling scope and wraps it in a
 * new DebugRemoteSource on each invocation.
 */
package app.core

import app.flow.DebugRemoteSource
import network.DeliverApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DebugRemoteSourceDefinition : Function2<Scope, ParametersHolder, DebugRemoteSource> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DebugRemoteSource {
        val deliverApi = scope.get<DeliverApi>()
        return DebugRemoteSource(deliverApi)
    }
}
