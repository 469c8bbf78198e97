/*
 * Builds a DeclareIssueViewModel as a Koin definition, passing the scope's AppRepositories as its
 * installed-build use case and its IssueReporter as its issue-creation use case.
 */
package app

import app.color.DeclareIssueViewModel
import app.install.AppRepositories
import issues.IssueReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeclareIssueViewModelFactory: Function2<Scope, ParametersHolder, DeclareIssueViewModel> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): DeclareIssueViewModel {
        return DeclareIssueViewModel(
            getInstalledBuildUseCase = p1.get<AppRepositories>(),
            createIssueForBuildUseCase = p1.get<IssueReporter>(),
        )
    }
}
