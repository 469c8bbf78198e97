package app

import app.core.PrefsStore
import app.profile.ProfileViewModel
import issue.reporting.ui.NavigationHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.AuthenticationRepository

/**
 * Koin definition; authentication repository, navigation holder and prefs store must all be
 * resolvable in this scope. Parameters p2 are unused.
 */
class ReportViewModelFactory: Function2<Scope, ParametersHolder, ProfileViewModel> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): ProfileViewModel {
        return ProfileViewModel(
            authenticationRepository = p1.get<AuthenticationRepository>(),
            navigationHolder = p1.get<NavigationHolder>(),
            prefsStore = p1.get<PrefsStore>(),
        )
    }
}
