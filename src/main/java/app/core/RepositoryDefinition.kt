package app.core

import app.flow.CrashRepositoryImpl
import network.DeliverApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RepositoryDefinition : Function2<Scope, ParametersHolder, CrashRepositoryImpl> {
    /**
     * DeliverApi comes from the shared single in the scope. Parameters are ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CrashRepositoryImpl {
        val deliverApi = scope.get<DeliverApi>()
        return CrashRepositoryImpl(deliverApi)
    }
}
