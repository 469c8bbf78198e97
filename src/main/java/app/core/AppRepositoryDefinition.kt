/*
 * Koin definition function that resolves the DeliverApi from the calling scope and wraps it in a
 * new AppRepositoryImpl on each invocation.
 */
package app.core

import app.flow.AppRepositoryImpl
import network.DeliverApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AppRepositoryDefinition : Function2<Scope, ParametersHolder, AppRepositoryImpl> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AppRepositoryImpl {
        val deliverApi = scope.get<DeliverApi>()
        return AppRepositoryImpl(deliverApi)
    }
}
