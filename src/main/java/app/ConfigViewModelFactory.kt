/*
 * Builds a ConfigViewModel as a Koin definition, handing it the NavigationHolder resolved from the
 * scope it is invoked with.
 */
package app

import app.capture.ConfigViewModel
import issue.reporting.ui.NavigationHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConfigViewModelFactory: Function2<Scope, ParametersHolder, ConfigViewModel> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): ConfigViewModel {
        return ConfigViewModel(navigationHolder = p1.get<NavigationHolder>())
    }
}
