package app.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.PrefsStore
import app.repository.AuthenticationRepository
import kotlinx.coroutines.flow.singleOrNull
import network.AuthInterceptor

class AuthenticationViewModel(
    val authenticationRepository: AuthenticationRepository,
    val preferencesManager: PrefsStore
) : ViewModel() {
    val isLoading = mutableStateOf(false)
    /**
     * Null when no sign-in ran; otherwise whether a token came back (a refused typed sign-in gives false).
     */
    val isCredentialsValid = mutableStateOf<Boolean?>(null)

    fun checkCredentials() = LaunchCredentialCheck(viewModelScope, this)()

    /**
     * Signs in with the typed credentials; on a token they are kept like LaunchCredentialCheck keeps them.
     */
    suspend fun authenticate(username: String, securityCode: String) {
        isCredentialsValid.value = null
        val loginResult = authenticationRepository.signIn(username = username, securityCode = securityCode).singleOrNull()
        if (loginResult != null) {
            preferencesManager.put(prefKey = "email", value = username)
            preferencesManager.put(prefKey = "authInfo", value = securityCode)
            AuthInterceptor.authToken = loginResult.token
        }
        isLoading.value = false
        isCredentialsValid.value = loginResult?.token?.isNotEmpty() ?: false
    }
}
