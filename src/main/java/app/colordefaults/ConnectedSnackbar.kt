/*
 * Shows a short snackbar with the signed-in email read from preferences, and returns how the
 * snackbar was closed.
 */
package app.colordefaults

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import app.core.PrefsStore

class ConnectedSnackbar(
    private val prefs: PrefsStore,
    private val snackbarHostState: SnackbarHostState,
) {

    suspend fun show(): SnackbarResult {
        // The cast throws if the stored value is not a String.
        val email = prefs.get("email", "") as String
        return snackbarHostState.showSnackbar(
            message = "Connected as $email",
            duration = SnackbarDuration.Short,
        )
    }

}
