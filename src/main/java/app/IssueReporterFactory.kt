/*
 * Builds an IssueReporter as a Koin definition around the BuildRepository resolved from the
 * calling scope.
 */
package app

import issues.IssueReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.BuildRepository

class IssueReporterFactory: Function2<Scope, ParametersHolder, IssueReporter> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): IssueReporter {
        return IssueReporter(buildRepository = p1.get<BuildRepository>())
    }
}
