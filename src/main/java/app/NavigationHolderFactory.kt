/*
 * Supplies a new NavigationHolder each time Koin invokes this definition, taking nothing from the
 * scope.
 */
package app

import issue.reporting.ui.NavigationHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NavigationHolderFactory: Function2<Scope, ParametersHolder, NavigationHolder> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): NavigationHolder {
        return NavigationHolder()
    }
}
