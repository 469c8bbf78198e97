/*
 * Looks up the installed build for the SDK's key and build number and stores the flow's only value
 * in the state. If the flow emits none or several values, it stores null.
 */
package app.color

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import app.SdkInitializer
import deliver.io.core.domain.models.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.withContext

@Composable
fun InstalledBuildLaunchAction(
    viewModel: DeclareIssueViewModel,
    installedBuild: MutableState<Build?>
) {
    // With a Unit key, the lookup runs once while this composable stays in composition, not on
    // each recomposition.
    LaunchedEffect(key1 = Unit) {
        withContext(Dispatchers.IO) {
            installedBuild.value = viewModel.getInstalledBuildUseCase(
                SdkInitializer.apiKey,
                SdkInitializer.buildNumber
            ).singleOrNull()
        }
    }
}
