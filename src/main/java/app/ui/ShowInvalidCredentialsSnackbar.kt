/*
 * Shows a short snackbar saying the credentials are invalid; invoke suspends until the snackbar is
 * dismissed or times out.
 */
package app.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

class ShowInvalidCredentialsSnackbar(
    private val snackbarHostState: SnackbarHostState
) {
    suspend operator fun invoke() {
        snackbarHostState.showSnackbar(
            message = "Your credentials are invalid",
            duration = SnackbarDuration.Short
        )
    }
}
