/*
 * Koin definition function that resolves the DeliverApi from the calling scope and wraps it in a
 * new IssueRepositoryImpl on each invocation.
 */
package app.core

import app.flow.IssueRepositoryImpl
import network.DeliverApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class IssueRepositoryDefinition : Function2<Scope, ParametersHolder, IssueRepositoryImpl> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IssueRepositoryImpl {
        val deliverApi = scope.get<DeliverApi>()
        return IssueRepositoryImpl(deliverApi)
    }
}
