package app.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Launches the snackbar in the given scope instead of the effect's own scope.
fun ShowSnackbarLambda(
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState
): suspend CoroutineScope.() -> Unit = {
    scope.launch {
        // The launch runs in scope, so cancelling the effect does not cancel this call.
        ShowInvalidCredentialsSnackbar(snackbarHostState)()
    }
}
