package app.colordefaults

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

class ComingSoonSnackbarThird(
    private val snackbarHostState: SnackbarHostState,
) {

    suspend fun show() {
        // Queues behind any snackbar already showing, then waits until dismissed.
        snackbarHostState.showSnackbar(
            message = "Coming soon !",
            duration = SnackbarDuration.Short,
        )
    }

}
