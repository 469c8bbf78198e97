package app.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.core.PreferencesManager
import app.repository.AuthenticationRepository

class AuthenticationViewModel(
    val authenticationRepository: AuthenticationRepository,
    val preferencesManager: PreferencesManager
) : ViewModel() {
    val isLoading = mutableStateOf(false)
    /**
     * Null when no sign-in ran or it returned nothing; otherwise whether a token came back.
     */
    val isCredentialsValid = mutableStateOf<Boolean?>(null)
}
