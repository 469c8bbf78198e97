package app.crash

import app.install.AppRepositories
import app.usecase.LiveConfigMonitor
import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import kotlinx.coroutines.flow.singleOrNull

suspend fun loadBuildId(localRepository: AppRepositories, buildSync: LiveConfigMonitor) {
    val map = localRepository.getInstalledBuild(
        DeliverMonitoringSDK.apiKey,
        DeliverMonitoringSDK.buildNumber
    ).singleOrNull()

    // Null when the lookup emits nothing or more than once; then the build id stays unset and
    // config monitoring never starts.
    if (map != null) {
        DeliverMonitoringSDK.buildId = map.id
        buildSync.monitorLiveConfiguration()
    }
}
