/*
 * Shows a short, fixed "Coming soon !" snackbar. show suspends until the snackbar is dismissed.
 */
package app.colordefaults

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

class ComingSoonSnackbar(
    private val snackbarHostState: SnackbarHostState,
) {

    suspend fun show() {
        snackbarHostState.showSnackbar(
            message = "Coming soon !",
            duration = SnackbarDuration.Short,
        )
    }

}
