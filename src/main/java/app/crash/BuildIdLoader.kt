/*
 * Looks up the installed build for the SDK's API key and build number and records its id on the
 * SDK.
 */
package app.crash

import app.install.AppRepositories
import app.usecase.LiveConfigMonitor
import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import kotlinx.coroutines.flow.singleOrNull

suspend fun loadBuildId(appRepositories: AppRepositories, liveConfigMonitor: LiveConfigMonitor) {
    val build = appRepositories.getInstalledBuild(
        DeliverMonitoringSDK.apiKey,
        DeliverMonitoringSDK.buildNumber
    ).singleOrNull()

    // singleOrNull yields null when the flow has no build or several, so buildId stays unset and
    // monitoring is not started.
    if (build != null) {
        DeliverMonitoringSDK.buildId = build.id
        liveConfigMonitor.monitorLiveConfiguration()
    }
}
