/*
 * Looks up the installed build for SdkInitializer's API key and build number and stores that
 * build's id as SdkInitializer.buildId.
 */
package app

import app.install.AppRepositories
import kotlinx.coroutines.flow.singleOrNull

class BuildIdFetcher(private val repository: AppRepositories) {

    suspend fun fetch() {
        val apiKey = SdkInitializer.apiKey
        val buildNumber = SdkInitializer.buildNumber
        // If the flow emits no build or more than one, singleOrNull gives null and buildId stays
        // unchanged.
        repository.getInstalledBuild(
            appApiKey = apiKey,
            buildNumber = buildNumber
        ).singleOrNull()?.let {
            SdkInitializer.buildId = it.id
        }
    }
}
