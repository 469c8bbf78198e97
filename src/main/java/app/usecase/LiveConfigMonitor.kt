/*
 * Keeps the device's logging switch in line with the live configuration held by the backend for
 * the current build and session.
 */
package app.usecase

import app.repository.LiveRepository
import deliver.io.core.domain.models.Iam
import deliver.io.core.domain.models.LiveConfiguration
import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.singleOrNull

class LiveConfigMonitor(private val liveRepository: LiveRepository) {
    suspend fun monitorLiveConfiguration() {
        // The loop has no exit. It ends only when the coroutine running it is cancelled; delay is
        // a suspension point where that cancellation takes effect.
        while (true) {
            println("iam")
            val buildId = DeliverMonitoringSDK.buildId
            val iam =
                Iam(device = DeliverMonitoringSDK.device, sessionId = DeliverMonitoringSDK.sessionId)
            val logConfiguration: LiveConfiguration? =
                liveRepository.getLogConfiguration(buildId, iam).singleOrNull()
            println("logConfiguration=$logConfiguration")
            // A null answer counts as inactive, as does an empty or multi-value result. So does a
            // config that is present but not active.
            if (logConfiguration != null && logConfiguration.active) {
                //on
                println("log is active for the sessionId=${DeliverMonitoringSDK.sessionId}")
                DeliverMonitoringSDK.device.logIsActive = true

            } else {
                //off
                println("log is inactive for the sessionId=${DeliverMonitoringSDK.sessionId}")
                DeliverMonitoringSDK.device.logIsActive = false
            }
            // Each poll waits two seconds after the previous one finishes, so a change takes
            // effect within about two seconds plus one request.
            delay(2000)
        }
    }

}
