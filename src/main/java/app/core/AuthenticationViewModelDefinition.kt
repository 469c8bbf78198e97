/*
 * Constructs an AuthenticationViewModel from the AuthenticationRepository and PrefsStore found in
 * the Koin scope; since KoinSetup registers it as a factory, each lookup yields a fresh view model
 * sharing those singletons.
 */
package app.core

import app.repository.AuthenticationRepository
import app.ui.AuthenticationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AuthenticationViewModelDefinition : Function2<Scope, ParametersHolder, AuthenticationViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AuthenticationViewModel {
        val authenticationRepository = scope.get<AuthenticationRepository>()
        val preferencesManager = scope.get<PrefsStore>()

        return AuthenticationViewModel(
            authenticationRepository, preferencesManager
        )
    }
}
