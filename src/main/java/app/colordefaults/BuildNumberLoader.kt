/*
 * Stores the id of the installed build that matches the SDK key and build number in Compose state.
 */
package app.colordefaults

import androidx.compose.runtime.MutableState
import app.SdkInitializer
import issue.reporting.ui.InstalledBuildViewModel
import kotlinx.coroutines.flow.singleOrNull

class BuildNumberLoader(
    private val buildValueState: MutableState<String?>,
    private val repository: InstalledBuildViewModel,
) {
    suspend fun load() {
        println("getBuild")
        // The result is null if the flow emits no item or more than one, and the state then holds
        // null.
        buildValueState.value = repository.getInstalledBuildUseCase(
            SdkInitializer.apiKey,
            SdkInitializer.buildNumber
        ).singleOrNull()?.id
        println("build.value=${buildValueState.value}")
    }
}
