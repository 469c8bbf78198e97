/*
 * Koin factory that builds a LiveConfigMonitor from the scope's LiveRepository and ignores any
 * passed parameters.
 */
package app.crash

import app.repository.LiveRepository
import app.usecase.LiveConfigMonitor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LiveConfigMonitorFactory : (Scope, ParametersHolder) -> LiveConfigMonitor {

    override fun invoke(p1: Scope, p2: ParametersHolder): LiveConfigMonitor {
        return LiveConfigMonitor(p1.get<LiveRepository>())
    }
}
