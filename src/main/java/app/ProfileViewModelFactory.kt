/*
 * Builds a ProfileViewModel as a Koin definition, passing the scope's AuthenticationRepository as
 * userRepository, its NavigationHolder as deliverCoordinator and its PrefsStore as
 * preferencesManager.
 */
package app

import app.core.PrefsStore
import app.repository.AuthenticationRepository
import app.profile.ProfileViewModel
import issue.reporting.ui.NavigationHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProfileViewModelFactory: Function2<Scope, ParametersHolder, ProfileViewModel> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): ProfileViewModel {
        return ProfileViewModel(
            userRepository = p1.get<AuthenticationRepository>(),
            deliverCoordinator = p1.get<NavigationHolder>(),
            preferencesManager = p1.get<PrefsStore>(),
        )
    }
}
