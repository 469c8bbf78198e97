/*
 * Koin definition function that resolves the DeliverApi from the calling scope and wraps it in a
 * new BuildRepositoryImpl on each invocation.
 */
package app.core

import app.flow.BuildRepositoryImpl
import network.DeliverApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BuildRepositoryDefinition : Function2<Scope, ParametersHolder, BuildRepositoryImpl> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BuildRepositoryImpl {
        val deliverApi = scope.get<DeliverApi>()
        return BuildRepositoryImpl(deliverApi)
    }
}
