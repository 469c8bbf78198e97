/*
 * Shows the connected-user snackbar on the main dispatcher, then loads the installed build id into
 * the shared state on the IO dispatcher.
 */
package app.colordefaults

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.core.PrefsStore
import issue.reporting.ui.InstalledBuildViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BuildInfoLoader(
    private val prefs: PrefsStore,
    private val snackbarHostState: SnackbarHostState,
    private val buildValueState: MutableState<String?>,
    private val repository: InstalledBuildViewModel,
) {

    suspend fun load() {
        // showSnackbar suspends until the snackbar is dismissed, so the build lookup waits for it
        // to close.
        withContext(Dispatchers.Main) {
            ConnectedSnackbar(prefs, snackbarHostState).show()
        }
        withContext(Dispatchers.IO) {
            BuildNumberLoader(buildValueState, repository).load()
        }
    }

}
