/*
 * Groups the app and build repositories and exposes the installed-build lookup as a flow; invoking
 * the object calls getInstalledBuild.
 */
package app.install

import app.repository.AppRepository
import app.repository.BuildRepository
import deliver.io.core.domain.models.Build
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AppRepositories(
    val appRepository: AppRepository,
    val buildRepository: BuildRepository
) {
    operator fun invoke(apiKey: String, buildNumber: String): Flow<Build?> =
        getInstalledBuild(apiKey, buildNumber)

    /**
     * Each collection runs a fresh lookup that emits one Build or null.
     */
    fun getInstalledBuild(appApiKey: String, buildNumber: String): Flow<Build?> =
        flow { InstalledBuildLookup(appApiKey, buildNumber, this@AppRepositories).invoke(this) }
}
