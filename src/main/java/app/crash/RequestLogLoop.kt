/*
 * Endless two-second poll that flushes buffered requests in chunks of 100 while a build is ready
 * and device logging is active.
 */
package app.crash

import deliver.io.sdk.monitoring.DeliverMonitoringSDK
import kotlinx.coroutines.delay

suspend fun requestLogLoop() {
    while (true) {
        if (DeliverMonitoringSDK.isBuildReady() && DeliverMonitoringSDK.device.logIsActive) {
            println("build and device ready, write log every 2 seconds")
            if (RequestWriter.requestBuffer.size > 0) {
                // writeRequests removes the uploaded chunks from this same buffer.
                RequestWriter.writeRequests(RequestWriter.requestBuffer, 100)
            }
        }
        // Unsent requests stay buffered for the next pass.
        delay(2000)
    }
}
