/*
 * Builds the AppRepositories bundle for Koin by taking the AppRepository and BuildRepository
 * instances from the scope and passing them to its constructor in that order.
 */
package app.core

import app.install.AppRepositories
import app.repository.AppRepository
import app.repository.BuildRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AppRepositoriesDefinition : Function2<Scope, ParametersHolder, AppRepositories> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AppRepositories {
        val sessionRepository = scope.get<AppRepository>()
        val buildRepository = scope.get<BuildRepository>()
        return AppRepositories(sessionRepository, buildRepository)
    }
}
