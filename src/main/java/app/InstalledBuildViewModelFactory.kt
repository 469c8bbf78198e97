/*
 * Builds an InstalledBuildViewModel as a Koin definition, giving it the AppRepositories instance
 * resolved from the calling scope.
 */
package app

import app.install.AppRepositories
import issue.reporting.ui.InstalledBuildViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InstalledBuildViewModelFactory: Function2<Scope, ParametersHolder, InstalledBuildViewModel> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): InstalledBuildViewModel {
        return InstalledBuildViewModel(p1.get<AppRepositories>())
    }
}
