/*
 * Koin factory that builds a CreateCrashForBuildUseCase around the BuildRepository resolved from
 * the given scope; the parameters holder is ignored.
 */
package app.crash

import app.repository.BuildRepository
import app.usecase.CreateCrashForBuildUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CreateCrashForBuildUseCaseFactory : (Scope, ParametersHolder) -> CreateCrashForBuildUseCase {
    override fun invoke(p1: Scope, p2: ParametersHolder): CreateCrashForBuildUseCase {
        return CreateCrashForBuildUseCase(p1.get<BuildRepository>())
    }
}
