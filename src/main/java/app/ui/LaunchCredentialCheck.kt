/*
 * Signs in again with the email and auth info saved in the view model's preferences, reporting
 * progress and outcome through the view model's isLoading and isCredentialsValid states. invoke
 * reads both saved values in the given scope. It then either skips sign-in or starts it on the IO
 * dispatcher in the view model's own scope.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.singleOrNull
import network.AuthInterceptor

class LaunchCredentialCheck(
    private val scope: CoroutineScope,
    private val viewModel: AuthenticationViewModel
) {
    operator fun invoke() {
        scope.launch {
            val savedEmail = viewModel.preferencesManager.get(prefKey = "email", defaultValue = "")
            val savedAuthInfo = viewModel.preferencesManager.get(prefKey = "authInfo", defaultValue = "")
            // Both saved values must be non-empty; otherwise no sign-in runs, loading is cleared
            // and validity stays null.
            if(savedEmail.isNotEmpty() && savedAuthInfo.isNotEmpty()) {
                viewModel.isLoading.value = true
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    val loginResult = viewModel.authenticationRepository.signIn(
                        username = savedEmail,
                        securityCode = savedAuthInfo
                    ).singleOrNull()
                    if(loginResult != null) {
                        withContext(Dispatchers.Main) {
                            viewModel.preferencesManager.put(prefKey = "email", value = savedEmail)
                            viewModel.preferencesManager.put(prefKey = "authInfo", value = savedAuthInfo)
                            AuthInterceptor.authToken = loginResult.token
                        }
                    }
                    viewModel.isLoading.value = false
                    // Unlike authenticate, a missing result leaves this null rather than false, so
                    // it reads the same as no sign-in.
                    viewModel.isCredentialsValid.value = loginResult?.token?.isNotEmpty()
                }
            } else {
                viewModel.isLoading.value = false
                viewModel.isCredentialsValid.value = null
            }
        }
    }
}
