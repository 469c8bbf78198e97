/*
 * Switches to the main dispatcher to show the issue-created snackbar, which clears the pending
 * flag once dismissed.
 */
package app.colordefaults

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowIssueCreatedSnackbar(
    private val snackbarHostState: SnackbarHostState,
) {

    suspend fun show() {
        withContext(Dispatchers.Main) {
            IssueCreatedSnackbar(snackbarHostState).show()
        }
    }

}
