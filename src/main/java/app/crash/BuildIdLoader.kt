package app.crash

import app.install.AppRepositories
import app.install.InstalledBuildLookup
import app.usecase.LiveConfigMonitor
import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.singleOrNull

suspend fun loadBuildId(localRepository: AppRepositories, buildSync: LiveConfigMonitor) {
    val map = flow(
        InstalledBuildLookup(
            DeliverMonitoringSDK.getApiKey(),
            DeliverMonitoringSDK.getBuildNumber(),
            localRepository
        )
    ).singleOrNull()

    // Null when the lookup emits nothing or more than once; then the build id stays unset and
    // config monitoring never starts.
    if (map != null) {
        DeliverMonitoringSDK.setBuildId(map.id)
        buildSync.monitorLiveConfiguration()
    }
}
