package app.colordefaults

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

class ComingSoonSnackbarSecond(
    private val snackbarHostState: SnackbarHostState,
) {

    /**
     * Suspends the caller until this snackbar leaves the screen; result ignored.
     */
    suspend fun show() {
        snackbarHostState.showSnackbar(
            message = "Coming soon !",
            duration = SnackbarDuration.Short,
        )
    }

}
