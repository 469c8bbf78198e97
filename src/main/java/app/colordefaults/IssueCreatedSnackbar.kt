/*
 * Shows the issue-created snackbar, then clears the SDK pending flag.
 */
package app.colordefaults

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import app.SdkInitializer

class IssueCreatedSnackbar(
    private val snackbarHostState: SnackbarHostState,
) {

    suspend fun show() {
        snackbarHostState.showSnackbar(
            message = "Issue correctly created !",
            duration = SnackbarDuration.Short,
        )
        // This runs only after the snackbar is dismissed. If show is cancelled first, the flag
        // stays set.
        SdkInitializer.issueCreatedPending=false
    }

}
