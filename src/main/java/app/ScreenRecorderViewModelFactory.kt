/*
 * Builds a ScreenRecorderViewModel as a Koin definition, giving it the PrefsStore resolved from
 * the calling scope.
 */
package app

import app.colordefaults.ScreenRecorderViewModel
import app.core.PrefsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ScreenRecorderViewModelFactory: Function2<Scope, ParametersHolder, ScreenRecorderViewModel> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): ScreenRecorderViewModel {
        return ScreenRecorderViewModel(prefs = p1.get<PrefsStore>())
    }
}
