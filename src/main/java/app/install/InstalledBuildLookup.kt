package app.install

import deliver.io.core.domain.models.Build
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.singleOrNull

/**
 * This class holds the method to give information about the installed build.
 *
 * @param apiKey , the API key of the application
 * @param buildNumber , of the current build
 * @param repositories , this contains the app and build repositories
 **/
class InstalledBuildLookup(
    private val apiKey: String,
    private val buildNumber: String,
    private val repositories: AppRepositories
) {

    /**
     * This method emits the installed build, or null when the app or the build is not found
     *
     * @param collector , of the type Build?
     * */
    suspend fun invoke(collector: FlowCollector<Build?>) {
        println(
            "invoke with apiKey = $apiKey" +
                    " and buildNumber = $buildNumber"
        )
        // singleOrNull gives null when the flow emits nothing or more than one app.
        val app = repositories.appRepository.getApp(apiKey).singleOrNull()

        var build: Build? = null
        if (app != null) {
            // The build is queried by the app's id, so a missing app skips this lookup.
            build = repositories.buildRepository.getBuild(
                app.id,
                buildNumber
            ).singleOrNull()
            if (build != null) {
                println("Get installed build ID : ${build.id}")
            }
        }
        // Exactly one value is always emitted, and null covers both a missing app and a missing
        // build.
        collector.emit(build)
    }
}
